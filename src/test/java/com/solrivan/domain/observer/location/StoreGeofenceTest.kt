package com.solrivan.domain.observer.location

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Tasks
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.location.GeofenceState
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.awaitTrue
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class StoreGeofenceTest : SolriVanAppTest() {

    // The device: location on and permitted, and a fused location client whose fixes the test gives.
    @Volatile
    private var callback: LocationCallback? = null
    private val fusedClient = Proxy.newProxyInstance(
        FusedLocationProviderClient::class.java.classLoader,
        arrayOf(FusedLocationProviderClient::class.java),
    ) { proxy, method, args ->
        when (method.name) {
            "requestLocationUpdates" -> Tasks.forResult<Void>(null).also { callback = args!!.filterIsInstance<LocationCallback>().first() }
            "removeLocationUpdates" -> Tasks.forResult<Void>(null)
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args!![0]
            "toString" -> "test device"
            else -> throw UnsupportedOperationException(method.name)
        }
    } as FusedLocationProviderClient
    private val device = module {
        single<FusedLocationProviderClient> { fusedClient }
        single<LocationAvailabilityRepository> {
            object : LocationAvailabilityRepository {
                override val locationAvailability = MutableStateFlow(LocationAvailabilityState.LocationAvailable)
                override suspend fun onResolutionEvent(event: LocationResolutionEvent) = Unit
            }
        }
    }

    private fun moveTo(lat: Double, lng: Double) {
        val fix = Location("gps").apply { latitude = lat; longitude = lng }
        callback?.onLocationResult(LocationResult.create(listOf(fix)))
    }

    @Test
    fun nearbyStoresAndTheGeofenceFollowThePosition() {
        loadKoinModules(device)
        val states = Collections.synchronizedList(mutableListOf<GeofenceState>())
        val fence = getKoin().get<ObserveStoreGeofence>()(ObserveStoreGeofence.Params("0101")).flow
        val job = GlobalScope.launch { fence.collect { states += it } }

        // At store 0101 (Lebanon): it is the nearest store and the user is inside its fence.
        awaitTrue { moveTo(36.2081, -86.3275); states.lastOrNull()?.inStore == true }
        assertEquals("0101", getKoin().get<ObserveNearbyStores>()().replayCache.single().first().detail.storeId)

        // About 1.5 km north: still near the store, but outside the 0.8 km fence.
        awaitTrue { moveTo(36.2216, -86.3275); states.last().inStore == false }
        assertEquals(GeofenceState(inStore = false, storeId = "0101"), states.last())
        job.cancel()
    }
}

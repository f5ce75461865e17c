package com.solrivan.domain.observer.location

import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.location.GeofenceState
import com.solrivan.location.placeDevice
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.awaitTrue
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class StoreGeofenceTest : SolriVanAppTest() {

    @Test
    fun nearbyStoresAndTheGeofenceFollowThePosition() {
        // The device is at store 0101 (Lebanon): it is the nearest store and the user is inside its fence.
        placeDevice(36.2081, -86.3275)
        val states = Collections.synchronizedList(mutableListOf<GeofenceState>())
        val fence = getKoin().get<ObserveStoreGeofence>()(ObserveStoreGeofence.Params("0101")).flow
        val job = GlobalScope.launch { fence.collect { states += it } }

        awaitTrue { states.lastOrNull()?.inStore == true }
        assertEquals("0101", getKoin().get<ObserveNearbyStores>()().replayCache.single().first().detail.storeId)

        // About 1.5 km north: still near the store, but outside the 0.8 km fence.
        placeDevice(36.2216, -86.3275)
        awaitTrue { states.last().inStore == false }
        assertEquals(GeofenceState(inStore = false, storeId = "0101"), states.last())
        job.cancel()
    }
}

package com.solrivan.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.SavedStateHandle
import com.solrivan.testsupport.AppJobsTestBase
import com.solrivan.testsupport.awaitTrue
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.lang.reflect.Proxy
import org.junit.Before
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * Base of the feature tests that run on the app's own wiring: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, against the
 * backend stand-in [com.solrivan.testsupport.SolriVanAppTest] starts. [nav] records what the app's Navigator is asked to do.
 */
abstract class AppWiredTest : AppJobsTestBase() {
    /** Google's Places service can't be reached: the app gets the test's client, which knows one place. */
    @Before
    fun usePlacesOfTheTest() {
        loadKoinModules(module { single<PlacesClient> { TestPlaces.client } })
    }
}

/** One place, Nashville's 37209, for the app's place search. */
object TestPlaces {
    val client = Proxy.newProxyInstance(PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)) { _, method, _ ->
        when (method.name) {
            "findAutocompletePredictions" -> Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(listOf(
                AutocompletePrediction.builder("place-37209").setFullText("Nashville, TN 37209, USA").build(),
                AutocompletePrediction.builder("place-tn").setFullText("Tennessee, USA").build(),
            )))
            "fetchPlace" -> Tasks.forResult(FetchPlaceResponse.newInstance(
                Place.builder().setId("place-37209").setFormattedAddress("37209, USA").setLocation(LatLng(36.15, -86.86)).build()
            ))
            else -> null
        }
    } as PlacesClient
}

/** The route's arguments as the nav host hands them to a screen's saved state. */
fun argsOf(route: String): SavedStateHandle {
    val uri = Uri.parse("http://host/$route")
    return SavedStateHandle(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) })
}

/** [awaitTrue], telling what [seen] shows when the wait fails. */
fun awaitState(seen: () -> Any?, timeoutMillis: Long = 20_000, condition: () -> Boolean) = awaitTrue(timeoutMillis, seen, condition)

/**
 * Puts the device at [lat],[lng], as Play services' stand-in reads it from Android: location on
 * (the GPS), the app allowed to use it, and a GPS fix there (the last known one, and an update to
 * whoever listens).
 */
fun placeDevice(lat: Double, lng: Double) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    val device = shadowOf(app.getSystemService(LocationManager::class.java))
    device.setLocationEnabled(true)
    device.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    device.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
}

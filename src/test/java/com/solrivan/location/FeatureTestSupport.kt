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
import org.robolectric.Shadows.shadowOf

/**
 * Base of the feature tests that run on the app's own wiring: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, against the
 * backend stand-in [com.solrivan.testsupport.SolriVanAppTest] starts (place searches go to the Places stand-in, which
 * knows that stand-in's places). [nav] records what the app's Navigator is asked to do.
 */
abstract class AppWiredTest : AppJobsTestBase()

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

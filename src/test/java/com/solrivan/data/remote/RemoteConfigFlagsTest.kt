/*
 * Starts the domain Koin graph with published remote config values, fetches them, and reads them
 * back through the repositories and observers. The installed version is set on the package manager
 * first, so the force-update check compares it with the fetched minimum. The second test publishes
 * nothing, so the defaults apply.
 */
package com.solrivan.data.remote

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.observer.ObserveForceUpdateRequired
import com.solrivan.domain.observer.ObserveRemoteConfigMaintenanceMode
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.stubs.firebase.RemoteConfigConsole
import com.solrivan.testsupport.awaitFirst
import com.solrivan.testsupport.fetchRemoteConfig
import com.solrivan.testsupport.startDomainKoin
import java.util.Optional
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigFlagsTest {

    @After
    fun tearDown() {
        stopKoin()
        // Clears the published values so the next test starts with nothing published.
        RemoteConfigConsole.publish(emptyMap())
    }

    /** The installed app's version name, as the package manager reports it. */
    private fun installedVersion(versionName: String) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's shadow package manager holds the package info the app reads its version
        // name from.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = versionName
    }

    @Test
    fun fetchedValuesDriveMaintenanceModeForceUpdateAndFeatureFlags() {
        installedVersion("9.0.2")
        val koin = startDomainKoin(
            mapOf("maintenanceMode" to "true", "favorites" to "yes", "minVersion" to "9.1.0"),
        )
        koin.fetchRemoteConfig()

        assertTrue(koin.get<ObserveRemoteConfigMaintenanceMode>()(Unit).flow.awaitFirst())
        val flags = koin.get<FeatureFlagRepository>()
        // "yes" counts as on for favorites, while the unpublished gift card flag stays off.
        assertTrue(flags.observe(CbFeatureFlag.FAVORITES).awaitFirst())
        assertFalse(flags.observe(CbFeatureFlag.GIFT_CARD).awaitFirst())
        assertEquals("9.1.0", koin.get<RemoteConfigRepository>().observeMinVersion().filterNotNull().awaitFirst())
        // The installed 9.0.2 is below the published 9.1.0, so a force update is required.
        assertTrue(koin.get<ObserveForceUpdateRequired>()(Unit).flow.awaitFirst())
    }

    @Test
    fun withNothingPublishedTheXmlDefaultsApply() {
        installedVersion("9.0.2")
        val koin = startDomainKoin()
        koin.fetchRemoteConfig()

        val remote = koin.get<RemoteConfigRepository>()
        assertFalse(remote.observeMaintenanceMode().awaitFirst())
        // An empty default counts as not set.
        assertEquals("", remote.observeGuestRelationsUrl().awaitFirst())
        // Unlike the filterNotNull above, wrapping in an Optional lets the first value be seen
        // even when it is null, showing that no minimum version is set.
        assertNull(remote.observeMinVersion().map { Optional.ofNullable(it) }.awaitFirst().orElse(null))
        // With no minimum version, no force update is required.
        assertFalse(koin.get<ObserveForceUpdateRequired>()(Unit).flow.awaitFirst())
    }
}

/*
 * Checks that CookieConsent follows consent saved through the consent SDK, one category at a time.
 * Koin is started with an app id in remote config, the activity is registered, and initialize runs
 * in its own coroutine before any category is read. Changes are written through a separate SDK
 * instance, and the category flows are awaited until they show them.
 */
package com.solrivan.cookieconsent

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.solrivan.testsupport.awaitFirst
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.fetchRemoteConfig
import com.solrivan.testsupport.startDomainKoin
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CookieConsentTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun savedPreferencesTurnACategoryOffAndOn() {
        val koin = startDomainKoin(mapOf("oneTrustAppId" to "solrivan-app"))
        koin.fetchRemoteConfig()
        val consent = koin.get<CookieConsent>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        consent.registerActivity(activity)
        // initialize runs in GlobalScope; the job is cancelled at the end of the test.
        val job = GlobalScope.launch { consent.initialize() }

        // No choice made yet: every category counts as enabled.
        assertTrue(consent.observeCategoryEnabled(CookieCategory.PERFORMANCE).awaitFirst())

        val sdk = OTPublishersHeadlessSDK(ApplicationProvider.getApplicationContext())
        // Only purpose C0002 is changed; the assertions below expect PERFORMANCE to follow it.
        sdk.updatePurposeConsent("C0002", false)
        sdk.saveConsent()
        // The filter skips any earlier true value and waits for the saved change; FUNCTIONAL must
        // stay on while PERFORMANCE is off.
        assertFalse(consent.observeCategoryEnabled(CookieCategory.PERFORMANCE).filter { !it }.awaitFirst())
        assertTrue(consent.observeCategoryEnabled(CookieCategory.FUNCTIONAL).awaitFirst())

        sdk.updatePurposeConsent("C0002", true)
        sdk.saveConsent()
        assertTrue(consent.observeCategoryEnabled(CookieCategory.PERFORMANCE).filter { it }.awaitFirst())

        consent.unregisterActivity(activity)
        job.cancel()
    }
}

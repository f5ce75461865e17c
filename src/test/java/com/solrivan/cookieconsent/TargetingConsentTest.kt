/*
 * Launches MainActivity through a Compose rule and toggles purpose C0004 through the consent SDK,
 * checking each time whether a logged event reaches FirebaseAnalytics. Each check logs a fresh
 * probe, so awaitTrue keeps probing until the change takes effect.
 */
package com.solrivan.cookieconsent

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.solrivan.app.MainActivity
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.interactor.LogEvent
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.awaitTrue
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen turns analytics collection off and on with the targeting cookie consent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class TargetingConsentTest : SolriVanAppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** Logs a probe event and tells whether it was recorded. */
    private fun probeIsLogged(): Boolean {
        val sdk = FirebaseAnalytics.getInstance(compose.activity)
        // Counting before and after keeps probes logged by earlier checks from making this one
        // pass.
        val before = sdk.events.count { it.name == "consentProbe" }
        runBlocking { getKoin().get<LogEvent>().executeSync(LogEvent.Params("consentProbe", null)) }
        return sdk.events.count { it.name == "consentProbe" } > before
    }

    @Test
    fun targetingConsentTurnsAnalyticsOffAndOn() {
        // A separate SDK instance on the activity writes the choices the app is expected to
        // follow.
        val consent = OTPublishersHeadlessSDK(compose.activity)
        // Analytics must be on at the start, before any consent is saved.
        awaitTrue { probeIsLogged() }

        consent.updatePurposeConsent("C0004", false)
        consent.saveConsent()
        awaitTrue { !probeIsLogged() }

        consent.updatePurposeConsent("C0004", true)
        consent.saveConsent()
        awaitTrue { probeIsLogged() }
    }
}

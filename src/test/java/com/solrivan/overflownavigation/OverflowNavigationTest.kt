/*
 * Drives the app's More menu through Compose and checks where each entry leads. The first test
 * moves between the terms and privacy pages by clicking and pressing back. The second test clicks
 * the entries of one group and reads the page_view analytics events to learn which route each one
 * opened. StandIns runs for the whole class, started before the first test and stopped after the
 * last.
 */
package com.solrivan.overflownavigation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.solrivan.app.SolriVanApp
import com.solrivan.testsupport.startManifestProviders
import com.solrivan.destination.LocationsDestination
import com.solrivan.dineinpay.common.Destinations as DineInPayScreens
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.StandIns
import com.solrivan.ui.await
import com.solrivan.ui.awaitGone
import com.solrivan.ui.clickOn
import com.solrivan.ui.launchMain
import com.solrivan.waitlist.common.Destinations as WaitlistScreens
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class OverflowNavigationTest : SolriVanAppTest() {
    /**
     * An empty rule, because each test launches the main activity itself through launchMain.
     */
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // JvmStatic is needed because JUnit calls BeforeClass and AfterClass methods as static
        // methods.
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    /**
     * Both matchers ignore case, so a title in capitals still matches.
     */
    private val terms = hasText("Terms and conditions", ignoreCase = true)
    private val privacy = hasText("Privacy policy", ignoreCase = true)

    @Test
    fun moreMenuEntriesOpenTheirScreens() {
        // The privacy entry seen after tapping More is the sign that the menu is open.
        compose.launchMain().use { scenario ->
            compose.onNodeWithText("More").performClick()
            compose.await(privacy)
            compose.clickOn(terms)
            // Waiting for the privacy entry to disappear proves the terms page replaced the menu;
            // seeing the terms text alone would not, because the menu shows it too.
            compose.awaitGone(privacy)
            compose.await(terms)

            // Back is sent through the activity's dispatcher, the same path the system back button
            // takes.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.await(privacy)
            compose.clickOn(privacy)
            compose.awaitGone(terms)
            compose.await(privacy)
        }
    }

    @Test
    fun theFirstGroupsEntriesOpenTheirScreens() {
        val app = ApplicationProvider.getApplicationContext<SolriVanApp>()
        val analytics = FirebaseAnalytics.getInstance(app)
        // Mobile pay's scanner needs ML Kit, which its manifest provider starts as the app starts.
        startManifestProviders()
        // Each entry's route and the screen it opens on (waitlist and mobile pay are graphs).
        val screens = mapOf(
            NavInfo.Locations to LocationsDestination.route(),
            NavInfo.Waitlist to WaitlistScreens.SelectLocation.route,
            NavInfo.MobilePay to DineInPayScreens.DineInPaySelect.route,
        )
        compose.launchMain().use { scenario ->
            val landed = screens.mapValues { (entry, screen) ->
                compose.onNodeWithText("More").performClick()
                compose.await(privacy)
                // The event count is recorded before each click, so pages() sees only the page
                // views this entry caused.
                val before = analytics.events.size
                fun pages() = analytics.events.drop(before).filter { it.name == "page_view" }.map { it.params.getString("page_id") }
                compose.clickOn(hasText(app.getString(entry.label), ignoreCase = true))
                // runCatching absorbs the 15-second timeout, so a wrong landing fails at the map
                // comparison below, naming the entry, instead of failing as a bare timeout.
                runCatching { compose.waitUntil(15_000) { screen in pages() } }
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                // The first page view after the click is taken, or null if none came, for example
                // Waitlist giving its select-location route.
                pages().firstOrNull()
            }
            // mapValues keeps the keys, so the two maps are equal only when every entry landed on
            // its own route.
            assertEquals(screens, landed)
        }
    }
}

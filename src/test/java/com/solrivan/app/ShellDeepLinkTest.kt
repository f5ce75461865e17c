package com.solrivan.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.solrivan.menu.order.common.Destinations as MenuOrderScreens
import com.solrivan.rewards.destination.RewardsLandingDestination
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.stubs.backend.BackendStandIn
import com.solrivan.waitlist.common.Destinations as WaitlistScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A tapped solrivan:// link: MainActivity gets the VIEW intent and shows the link's screen, as the
 * route the nav host lands on (logged as the page view).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellDeepLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    init {
        System.setProperty("solrivan.backend.url", BackendStandIn.start())
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendStandIn.stop()
    }

    @Test
    fun linksOpenTheirScreens() {
        val app = ApplicationProvider.getApplicationContext<SolriVanApp>()
        val analytics = FirebaseAnalytics.getInstance(app)
        // Each link opens its feature's graph at the screen it starts on: the menu asks for a store
        // first (none is chosen yet), the waitlist for a location, and sign-up without a login hint
        // goes on to the rewards sign-in.
        val links = linkedMapOf(
            "solrivan://menu/main" to MenuOrderScreens.MenuSelectStore.route,
            "solrivan://rewards" to RewardsLandingDestination.route(),
            "solrivan://waitlist" to WaitlistScreens.SelectLocation.route,
            "solrivan://signup" to RewardsSignInDestination.route(),
        )
        val opened = links.mapValues { (link, route) ->
            val before = analytics.events.size
            fun lastPage() = analytics.events.drop(before).lastOrNull { it.name == "page_view" }?.params?.getString("page_id")
            ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MainActivity::class.java)).use {
                compose.settle(30_000) { lastPage() == route }
            }
            lastPage()
        }
        assertEquals(links, opened)
    }
}

package com.solrivan.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.common.Destinations
import com.solrivan.rewards.destination.RewardsLandingDestination
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.testsupport.SolriVanAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A tapped link of the nav graph's schemes: MainActivity gets the VIEW intent and shows the link's
 * screen, as the route the nav host lands on (logged as the page view).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellDeepLinkTest : SolriVanAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun linksOpenTheirScreens() {
        // Each link opens its feature's graph at the screen it starts on; sign-up without a login
        // hint goes on to the rewards sign-in.
        val links = linkedMapOf(
            "solrivan://rewards" to RewardsLandingDestination.route(),
            "solrivan://signup" to RewardsSignInDestination.route(),
            "sampleapp://order/eat" to Destinations.OrderLocation.route,
        )
        assertEquals(links, links.mapValues { (link, route) -> compose.landingRoute(link, route) })
    }

    @Test
    fun theRunningAppOpensALinkOfAnotherScheme() {
        val analytics = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())
        ActivityScenario.launch(MainActivity::class.java).use {
            assertTrue(compose.settle(40_000) { compose.shows("Home") })
            // As MainActivity hands on a link given to it while it runs.
            GlobalContext.get().get<Navigator>().navigate("sampleapp://order/eat")
            assertTrue(compose.settle(20_000) {
                analytics.events.lastOrNull { it.name == "page_view" }?.params?.getString("page_id") == Destinations.OrderLocation.route
            })
        }
    }

    @Test
    fun aLinkThatMatchesNothingShowsTheErrorAtStart() {
        val app = ApplicationProvider.getApplicationContext<SolriVanApp>()
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("solrivan://coupons/summer")).setPackage(app.packageName)).use {
            assertTrue(compose.settle(40_000) { compose.shows("Something went wrong!") })
        }
    }
}

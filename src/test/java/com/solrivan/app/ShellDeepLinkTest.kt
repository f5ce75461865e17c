package com.solrivan.app

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.solrivan.rewards.destination.RewardsLandingDestination
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.testsupport.SolriVanAppTest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A tapped solrivan:// link: MainActivity gets the VIEW intent and shows the link's screen, as the
 * route the nav host lands on (logged as the page view).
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
        )
        assertEquals(links, links.mapValues { (link, route) -> compose.landingRoute(link, route) })
    }
}

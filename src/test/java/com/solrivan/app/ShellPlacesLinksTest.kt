package com.solrivan.app

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.solrivan.menu.order.common.Destinations as MenuOrderScreens
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.waitlist.common.Destinations as WaitlistScreens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Tapped solrivan:// links whose first screens search stores and places: MainActivity gets the
 * VIEW intent and shows the screen (these screens need the Places client).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellPlacesLinksTest : SolriVanAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun menuAndWaitlistLinksOpenTheirScreens() {
        // No store is chosen yet, so the menu asks for one first, and the waitlist for a location.
        val links = linkedMapOf(
            "solrivan://menu/main" to MenuOrderScreens.MenuSelectStore.route,
            "solrivan://waitlist" to WaitlistScreens.SelectLocation.route,
        )
        assertEquals(links, links.mapValues { (link, route) -> compose.landingRoute(link, route) })
    }
}

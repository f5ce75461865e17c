package com.solrivan.locations

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import com.solrivan.app.SolriVanApp
import com.solrivan.location.placeDevice
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.await
import com.solrivan.ui.launchMain
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The device's position, through Play services' stand-in, reaches the store locator; a listed store's
 * ORDER starts the order there. A phone-sized screen: on Robolectric's default 320x470 one even the
 * drawn-up list sheet hides the button, and a click on a hidden node lands on Navigate up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class, qualifiers = "w411dp-h891dp")
class NearbyStoresTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun moreLocationsListsTheStoresNearTheDevice() {
        placeDevice(36.16, -86.78) // Nashville
        compose.launchMain().use {
            compose.onNodeWithText("More").performClick()
            compose.onNodeWithText("Locations", ignoreCase = true).performScrollTo().performClick()
            // The locator opens on the last place searched (kept by the app, here from an earlier test).
            compose.await(hasContentDescription("Go to my location"))
            compose.onNode(hasContentDescription("Go to my location")).performClick()
            compose.await(hasText("Nashville West", substring = true))
            assertTrue(compose.onAllNodesWithText("Atlanta", substring = true).fetchSemanticsNodes().isEmpty())
            val sheet = SemanticsMatcher.keyIsDefined(SemanticsActions.Expand)
            compose.await(sheet)
            compose.onNode(sheet).performSemanticsAction(SemanticsActions.Expand) // the list drawn up, as a user drags it
            compose.onNode(hasText("ORDER") and hasParent(hasText("Nashville West", substring = true))).performScrollTo().performClick()
            compose.await(hasText("Curbside")) // the order start, with the store given, at its handoff step
        }
    }
}

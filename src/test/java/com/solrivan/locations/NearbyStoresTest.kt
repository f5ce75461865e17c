package com.solrivan.locations

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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

/** The device's position, through Play services' stand-in, reaches the store locator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class NearbyStoresTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun moreLocationsListsTheStoresNearTheDevice() {
        placeDevice(36.16, -86.78) // Nashville
        compose.launchMain().use {
            compose.onNodeWithText("More label").performClick()
            compose.onNodeWithText("Locations label", ignoreCase = true).performScrollTo().performClick()
            compose.await(hasText("Nashville West", substring = true))
            assertTrue(compose.onAllNodesWithText("Atlanta", substring = true).fetchSemanticsNodes().isEmpty())
        }
    }
}

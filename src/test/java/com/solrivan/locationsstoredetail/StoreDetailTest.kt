package com.solrivan.locationsstoredetail

import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solrivan.app.SolriVanApp
import com.solrivan.destination.StoreDetailsDestination
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.testsupport.awaitTrue
import com.solrivan.location.awaitState
import com.solrivan.locationsstoredetail.composable.LocationStoreDetailScreen
import com.solrivan.locationsstoredetail.state.LocationsStoreDetailScreenState
import org.koin.core.parameter.parametersOf
import com.solrivan.navigation.NavigationEvent
import com.solrivan.theme.SolriVanTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A store's details, opened by vendor id as the recent-stores list does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class StoreDetailTest : AppWiredTest() {
    @get:Rule val compose = createComposeRule()

    @Test
    fun detailsShowHoursAndLeadToDirectionsOrderAndWaitlist() {
        val args = argsOf(StoreDetailsDestination.createStoreDetailsRoute(vendorId = "24101"))
        val details = koin.get<LocationStoreDetailViewModel> { parametersOf(args) }
        compose.setContent {
            SolriVanTheme { LocationStoreDetailScreen(args, LocationsStoreDetailScreenState(details, rememberCoroutineScope())) }
        }
        awaitState({ details.state.value }) { details.state.value.storeLocation != null }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("STORE HOURS").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Format open hours", substring = true).assertExists()

        compose.onNodeWithContentDescription("650 Maple Ridge Rd", substring = true).performClick()
        awaitTrue { nav.events.any { it is NavigationEvent.ViewUri && it.uri.scheme == "geo" } }

        compose.onNodeWithText("START NEW ORDER").performClick()
        assertTrue(argsOf(nav.awaitRoute("startOrder")).get<String>("store")!!.contains("24101"))

        compose.onNodeWithText("Join wait list").performScrollTo().performClick()
        assertTrue(argsOf(nav.awaitRoute("waitlist")).get<String>("store")!!.contains("24101"))
    }
}

/*
 * Renders the store detail screen in Compose with a view model from Koin and the arguments of a
 * storeDetails route built from a vendor id. It then checks both the shown text and the navigation
 * events the screen's controls record. The screen and the test read the same view model. Expected
 * values such as today's hours or the current meal come from its state rather than being written
 * into the test, so results hold on any day or time.
 */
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
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.testsupport.awaitTrue
import com.solrivan.location.awaitState
import com.solrivan.locationsstoredetail.composable.LocationStoreDetailScreen
import com.solrivan.locationsstoredetail.state.LocationsStoreDetailScreenState
import org.koin.core.parameter.parametersOf
import com.solrivan.navigation.NavigationEvent
import com.solrivan.theme.SolriVanTheme
import com.solrivan.services.model.location.StoreService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /**
     * The same args reach both the view model and the screen, and the helper returns only once
     * storeLocation has loaded, so callers can read it without null checks.
     */
    private fun showDetails(vendorId: String): LocationStoreDetailViewModel {
        val args = argsOf(StoreDetailsDestination.createStoreDetailsRoute(vendorId = vendorId))
        val details = koin.get<LocationStoreDetailViewModel> { parametersOf(args) }
        compose.setContent {
            SolriVanTheme { LocationStoreDetailScreen(args, LocationsStoreDetailScreenState(details, rememberCoroutineScope())) }
        }
        awaitState({ details.state.value }) { details.state.value.storeLocation != null }
        return details
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun detailsShowHoursAndLeadToDirectionsOrderAndWaitlist() {
        val details = showDetails("24101")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("STORE HOURS").fetchSemanticsNodes().isNotEmpty() }
        // The row flagged isCurrent is today's, and its "opensAt - closesAt" text must appear on
        // screen whatever day the test runs.
        details.state.value.storeLocation!!.displayDailyHours.first { it.isCurrent }.let { compose.onNodeWithText("${it.opensAt} - ${it.closesAt}", substring = true).assertExists() }

        compose.onNodeWithContentDescription("650 Maple Ridge Rd", substring = true).performClick()
        // Tapping the address records a ViewUri event whose scheme is geo rather than a route.
        awaitTrue { nav.events.any { it is NavigationEvent.ViewUri && it.uri.scheme == "geo" } }

        compose.onNodeWithText("START NEW ORDER").performClick()
        assertTrue(argsOf(nav.awaitRoute("startOrder")).get<String>("store")!!.contains("24101"))

        // The waitlist header shows while the store serves a meal (the clock's time of day) and hides when it is closed.
        runCatching { compose.waitUntil(3_000) { details.state.value.meal != Meal.CLOSED } }
        if (details.state.value.meal == Meal.CLOSED) {
            assertFalse(shows("Join wait list"))
        } else {
            compose.onNodeWithText("Join wait list").performScrollTo().performClick()
            assertTrue(argsOf(nav.awaitRoute("waitlist")).get<String>("store")!!.contains("24101"))
        }
    }

    /** Nashville West picks up, serves the curb and caters, but doesn't deliver and lists no amenities. */
    @Test
    fun servicesShowOnlyWhatTheStoreOffers() {
        val details = showDetails("24102")
        awaitState({ details.state.value.storeDetails }) { details.state.value.storeDetails.services.isNotEmpty() }
        assertEquals(
            listOf(StoreService.InStorePickup, StoreService.Curbside, StoreService.Catering),
            details.state.value.storeDetails.services.map { it.service },
        )
        // The view model's order is InStorePickup, Curbside, Catering, and each card is then
        // looked up on screen by its label.
        compose.waitUntil(5_000) { shows("STORE SERVICES") }
        listOf("In-store pickup", "Curbside", "Catering").forEach { check(shows(it)) { "no $it card" } }
        // This store offers no delivery and lists no amenities, so neither the Delivery card nor
        // the amenities section may render.
        assertFalse(shows("Delivery") || shows("STORE AMENITIES"))
    }
}

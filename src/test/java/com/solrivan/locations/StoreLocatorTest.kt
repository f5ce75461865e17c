/*
 * Drives the store locator's view models, taken from the app's Koin graph, with stored positions
 * and events. It then waits on their state flows and on the routes the recorded navigator
 * receives. Each test builds a fresh LocationsViewModel and writes a position only after the
 * screen has read the stored one. It then compares the listed stores' vendor ids as whole ordered
 * lists. Filter and place search view models are separate Koin instances, yet a submitted filter
 * shows up in the locator's filteredNearbyStores. The recent-stores test signs in and places an
 * order first, so order history has a store to list.
 */
package com.solrivan.locations

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.activity.ComponentActivity
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.location.awaitState
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.repository.CartRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.repository.LastLocationRepository
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.testsupport.awaitTrue
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.testsupport.send
import com.solrivan.locationfilter.LocationFilterViewModel
import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService
import com.solrivan.waitlist.common.WaitlistViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The store locator: nearby stores, search by state, place search and the filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class StoreLocatorTest : AppWiredTest() {

    /** Between Lebanon and Nashville West, the two Tennessee stores of the stand-in. */
    private val mountJuliet = LastLocation.LatLngLocation(36.20, -86.52, 0L)

    /**
     * LocationsViewModel takes an empty saved state plus a waitlist view model, so the waitlist
     * one is built first with its own empty saved state.
     */
    private fun locationsViewModel(): LocationsViewModel {
        val waitlist = koin.get<WaitlistViewModel> { parametersOf(SavedStateHandle()) }
        return koin.get { parametersOf(SavedStateHandle(), waitlist) }
    }

    /**
     * Sets the position once the screen has read the stored one: reading Unknown starts a device
     * lookup that writes Unknown again, and a position set before that lookup starts is lost.
     */
    private fun LocationsViewModel.setPosition(location: LastLocation) {
        // searchLocation turning non-null is the sign that the stored position has been read and
        // the device lookup has begun.
        awaitTrue { state.value.placeSearchState.searchLocation != null }
        // runBlocking returns once the repository holds the new position, but the nearby list
        // updates later, which is why callers still await the vendor ids.
        runBlocking { koin.get<LastLocationRepository>().setLocation(location) }
    }

    /**
     * These are vendor ids after the filter, in list order, so a changed order or an extra store
     * fails the list comparisons below.
     */
    private fun LocationsViewModel.vendorIds() = state.value.filteredNearbyStores.map { it.location.detail.vendorId }

    @Test
    fun nearbyStoresFollowThePositionAndOpenTheirDetails() {
        val locations = locationsViewModel()
        locations.setPosition(mountJuliet)
        // From Mount Juliet both Tennessee stores are listed, with 24101 first and 24102 second.
        awaitTrue { locations.vendorIds() == listOf("24101", "24102") }

        // Selecting the second listed store must navigate to storeDetails. argsOf rebuilds the
        // saved-state arguments from the recorded route, and the storeObject argument must contain
        // 24102.
        locations.send(LocationsEvent.OnSelectStore(locations.state.value.filteredNearbyStores[1].location))
        assertTrue(argsOf(nav.awaitRoute("storeDetails")).get<String>("storeObject")!!.contains("24102"))
    }

    @Test
    fun aStateSearchListsThePlacesAndStoresOfThatState() {
        val locations = locationsViewModel()
        // No position is written here, but the query is still sent only after the screen has its
        // first search location, as setPosition waits before writing.
        awaitTrue { locations.state.value.placeSearchState.searchLocation != null }
        locations.send(LocationsEvent.SearchEvent(PlaceSearchEvent.OnSearchQueryChange("Georgia")))
        val results = { locations.state.value.placeSearchState.results }
        // The state itself is left out; its cities and zip codes are listed.
        awaitState(results) { results().map { it.name } == listOf("Atlanta, GA", "Atlanta, GA 30303", "Atlanta, GA 30308") }
        // Choosing the first result, Atlanta, GA, moves the locator there, and only store 24103 is
        // listed, so neither Tennessee store remains.
        locations.send(LocationsEvent.SearchEvent(PlaceSearchEvent.OnSearchResultSelected("Georgia", results()[0].placeId)))
        awaitTrue { locations.vendorIds() == listOf("24103") }
    }

    @Test
    fun theFilterKeepsStoresWithTheChosenServiceAndAmenity() {
        val locations = locationsViewModel()
        locations.setPosition(mountJuliet)
        awaitTrue { locations.vendorIds() == listOf("24101", "24102") }
        locations.send(LocationsEvent.OpenLocationFilter)
        nav.awaitRoute("locationFilter")

        /** Toggles [changes] in a new filter dialog, which starts from the filter in force, and submits. */
        fun filter(vararg changes: LocationFilterEvent, chosen: Pair<Set<Amenity>, Set<StoreService>>) {
            // Each call takes a new LocationFilterViewModel from Koin, as each opening of the
            // dialog would. Because it starts from the filter in force, sending the same update
            // again toggles that choice off.
            val filter = koin.get<LocationFilterViewModel>()
            // Events are sent only once both option lists have loaded.
            awaitTrue { filter.state.value.amenities.isNotEmpty() && filter.state.value.orderTypes.isNotEmpty() }
            changes.forEach { filter.send(it) }
            // chosen is the expected pair of amenities and order types after the toggles, so the
            // dialog's own state is checked before submitting.
            awaitTrue { filter.state.value.run { filteredAmenities to filteredOrderTypes } == chosen }
            filter.send(LocationFilterEvent.SubmitFilter)
        }
        // Only Lebanon delivers (catering), and only Lebanon has a front porch.
        filter(LocationFilterEvent.OrderTypeFilterUpdate(StoreService.Delivery), chosen = emptySet<Amenity>() to setOf(StoreService.Delivery))
        awaitTrue { locations.vendorIds() == listOf("24101") }
        // The dialog now starts with Delivery chosen, so the same Delivery update clears it, and
        // both stores come back.
        filter(LocationFilterEvent.OrderTypeFilterUpdate(StoreService.Delivery), chosen = emptySet<Amenity>() to emptySet())
        awaitTrue { locations.vendorIds() == listOf("24101", "24102") }
        // An amenity alone, with no order type chosen, again leaves only 24101.
        filter(LocationFilterEvent.AmenityFilterUpdate(Amenity.FRONT_PORCH), chosen = setOf(Amenity.FRONT_PORCH) to emptySet())
        awaitTrue { locations.vendorIds() == listOf("24101") }
    }

    @Test
    fun theFilterIsClearedWhenTheStoreLocatorCloses() {
        val locations = locationsViewModel()
        locations.setPosition(mountJuliet)
        // The filter view model is taken straight from Koin without opening the filter route, and
        // its submitted filter still reaches this locations view model.
        val filter = koin.get<LocationFilterViewModel>()
        awaitTrue { filter.state.value.amenities.isNotEmpty() }
        filter.send(LocationFilterEvent.AmenityFilterUpdate(Amenity.FRONT_PORCH))
        awaitTrue { filter.state.value.filteredAmenities == setOf(Amenity.FRONT_PORCH) }
        filter.send(LocationFilterEvent.SubmitFilter)
        awaitTrue { locations.vendorIds() == listOf("24101") }
        // Putting the view model into a throwaway ViewModelStore and clearing it runs its
        // onCleared, as leaving the screen would. The test expects that clearing to reset the
        // filter.
        ViewModelStore().apply { put("locations", locations) }.clear()
        val next = locationsViewModel()
        next.setPosition(mountJuliet)
        // A new locator at the same position lists both stores again, so the front-porch filter
        // did not outlive the cleared one.
        awaitTrue { next.vendorIds() == listOf("24101", "24102") }
    }

    @Test
    fun aChosenPlaceBecomesTheSearchLocation() {
        val search = koin.get<PlaceSearchViewModel>()
        // The query holds a line break, and the state check below expects "Nashville", so the
        // break is dropped from the stored query.
        search.send(PlaceSearchEvent.OnSearchQueryChange("Nash\nville"))
        // The query and the predictions land in separate state updates.
        awaitState({ search.state.value }) { search.state.value.run { results.isNotEmpty() && query == "Nashville" } }
        assertEquals(listOf("Nashville, TN", "Nashville, TN 37203", "Nashville, TN 37209"), search.state.value.results.map { it.name })

        // The third prediction, Nashville, TN 37209, is chosen by its place id.
        search.send(PlaceSearchEvent.OnSearchResultSelected("Nashville", search.state.value.results[2].placeId))
        // The place becomes the search location first; its stores follow.
        awaitState({ search.state.value }) {
            // QueryLocation keeps the prediction's full name together with the resolved latitude
            // and longitude, and the first store near that point is 24102.
            search.state.value.searchLocation == LastLocation.QueryLocation("Nashville, TN 37209", 36.1516, -86.8659) &&
                search.state.value.storeLocations.firstOrNull()?.location?.detail?.vendorId == "24102"
        }
    }

    @Test
    fun aMembersRecentStoresOpenTheirDetailsOrANewOrder() {
        // Recent stores are read with the ORDER_HISTORY flag switched on in the feature flag
        // repository.
        koin.get<FeatureFlagRepository>().setFeatureFlag(CbFeatureFlag.ORDER_HISTORY.key, true)
        // signinSignup takes a WeakReference to an activity, so a bare ComponentActivity is built
        // and taken through setup for it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The suspend sign-in runs on the IO dispatcher, and awaitTrue polls isCompleted, which
        // also turns true if the job fails.
        val signIn = CoroutineScope(Dispatchers.IO).launch {
            koin.get<AccountRepository>().signinSignup(WeakReference(activity), "recent@mail.example")
        }
        awaitTrue { signIn.isCompleted }
        // A paid pickup order at Lebanon, through the app's cart repository.
        runBlocking {
            val cart = koin.get<CartRepository>()
            // getCart loads store 0101's cart before an item is added, and each getOrThrow fails
            // the test on an error result.
            cart.getCart("0101").getOrThrow()
            cart.addItem("42001001", "1001", 1, "", "Ann", "eat", "0101", emptyList(), null).getOrThrow()
            val card = PaymentMethodDto("creditcard", "1", "4111111111111111", 2030, 12, "37087", null, null, "123", null, "1111", "Visa")
            cart.submitOrderV2(SubmitOrderV2Request(0, "guest", "Ann", "Lee", "recent@mail.example", false, false,
                "America/Chicago", "6155550100", listOf(card), null)).getOrThrow()
        }

        // The locations view model is built only after the order is submitted, so the history it
        // reads already holds that order.
        val locations = locationsViewModel()
        // The one order was at store 0101, which the locator lists as vendor 24101, and single()
        // below fails if more than one recent store appears.
        awaitState({ locations.state.value.recentStores }) { locations.state.value.recentStores.map { it.vendorId } == listOf("24101") }
        val recent = locations.state.value.recentStores.single()
        // Selecting the recent store opens details by vendor id, and starting an order from it
        // opens startOrder with the same vendor id.
        locations.send(LocationsEvent.OnSelectRecentStore(recent))
        nav.awaitRoute("storeDetails?storeVendorId=24101")
        locations.send(LocationsEvent.OnStartOrderRecentStore(recent))
        nav.awaitRoute("startOrder?vendorId=24101")
    }
}

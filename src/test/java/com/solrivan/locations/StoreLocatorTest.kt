package com.solrivan.locations

import androidx.lifecycle.SavedStateHandle
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.observer.ObservePlacesAutocomplete.PlacesResult.Prediction
import com.solrivan.domain.repository.LastLocationRepository
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.location.awaitTrue
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.location.send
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

    private fun locationsViewModel(): LocationsViewModel {
        val waitlist = koin.get<WaitlistViewModel> { parametersOf(SavedStateHandle()) }
        return koin.get { parametersOf(SavedStateHandle(), waitlist) }
    }

    private fun setPosition(location: LastLocation) =
        runBlocking { koin.get<LastLocationRepository>().setLocation(location) }

    private fun LocationsViewModel.vendorIds() = state.value.filteredNearbyStores.map { it.location.detail.vendorId }

    @Test
    fun nearbyStoresFollowThePositionAndOpenTheirDetails() {
        val locations = locationsViewModel()
        setPosition(mountJuliet)
        awaitTrue { locations.vendorIds() == listOf("24101", "24102") }

        locations.send(LocationsEvent.OnSelectStore(locations.state.value.filteredNearbyStores[1].location))
        assertTrue(argsOf(nav.awaitRoute("storeDetails")).get<String>("storeObject")!!.contains("24102"))
    }

    @Test
    fun aStateSearchListsTheStoresOfThatState() {
        val locations = locationsViewModel()
        setPosition(LastLocation.QueryLocation("GA", 33.75, -84.39))
        awaitTrue { locations.vendorIds() == listOf("24103") }
    }

    @Test
    fun theFilterKeepsStoresWithTheChosenServiceAndAmenity() {
        val locations = locationsViewModel()
        setPosition(mountJuliet)
        awaitTrue { locations.vendorIds() == listOf("24101", "24102") }
        locations.send(LocationsEvent.OpenLocationFilter)
        nav.awaitRoute("locationFilter")

        val filter = koin.get<LocationFilterViewModel>()
        awaitTrue { filter.state.value.amenities.isNotEmpty() && filter.state.value.orderTypes.isNotEmpty() }
        filter.send(LocationFilterEvent.OrderTypeFilterUpdate(StoreService.Catering))
        filter.send(LocationFilterEvent.AmenityFilterUpdate(Amenity.FRONT_PORCH))
        awaitTrue { filter.state.value.filteredAmenities.isNotEmpty() && filter.state.value.filteredOrderTypes.isNotEmpty() }
        filter.send(LocationFilterEvent.SubmitFilter)
        awaitTrue { locations.vendorIds() == listOf("24101") }
    }

    @Test
    fun aChosenPlaceBecomesTheSearchLocation() {
        val search = koin.get<PlaceSearchViewModel>()
        search.send(PlaceSearchEvent.OnSearchQueryChange("Nash\nville"))
        awaitTrue { search.state.value.results.isNotEmpty() }
        assertEquals("Nashville", search.state.value.query)
        assertEquals(listOf(Prediction("place-37209", "Nashville, TN 37209")), search.state.value.results)

        search.send(PlaceSearchEvent.OnSearchResultSelected("Nashville", "place-37209"))
        awaitTrue { search.state.value.storeLocations.firstOrNull()?.location?.detail?.vendorId == "24102" }
        assertEquals(LastLocation.QueryLocation("37209", 36.15, -86.86), search.state.value.searchLocation)
    }
}

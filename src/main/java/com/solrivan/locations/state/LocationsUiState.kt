/*
 * Immutable snapshot of the locations screen: search tabs and place search, location availability,
 * map state, nearby and recent stores, cart and waitlist. Nothing here mutates, so a new state is
 * made with copy(). Two computed flags are read from it: one decides whether the location
 * rationale shows, and the other is its opposite.
 */
package com.solrivan.locations.state

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.hasRationale
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.locations.composable.LocationSearchTab
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.OrderLocation
import com.solrivan.ui.UiState
import com.solrivan.waitlist.common.state.WaitlistUiState

data class LocationsUiState(
    val requestLocationPermission: Boolean = true,
    val locationSearchTabs: List<LocationSearchTab> = listOf(LocationSearchTab.RECENT, LocationSearchTab.NEARBY),
    val selectedSearchTab: LocationSearchTab = LocationSearchTab.NEARBY,
    val placeSearchState: PlaceSearchUiState = PlaceSearchUiState(),
    val locationAvailabilityState: LocationAvailabilityState = LocationAvailabilityState.Starting,
    val mapState:  MapState = MapState(),
    val currentLocation: LastLocation = DEFAULT_LOCATION,
    val nearbyStoresStatus: LoadingStatus<List<StoreLocation>> = LoadingStatus.Success(emptyList()),
    val filteredNearbyStores: List<StoreLocation> = emptyList(),
    val recentStores: List<OrderLocation> = emptyList(),
    val cartSummary: CartSummary? = null,
    val waitlistUiState: WaitlistUiState = WaitlistUiState()
) : UiState {
    /**
     * True only if the search location is not a typed query, the search field is unfocused, and
     * availability has a rationale. For example, focusing the field turns it false.
     */
    val isLocationRationaleEnabled
        get() = placeSearchState.searchLocation !is LastLocation.QueryLocation
                && !placeSearchState.focused
                && locationAvailabilityState.hasRationale

    /**
     * Always the inverse of the rationale flag, so exactly one of them holds.
     */
    val isGoToMyLocationEnabled
        get() = !isLocationRationaleEnabled

    companion object {
        val DEFAULT_LOCATION = LastLocation.LatLngLocation(39.8097343, -98.5556199, 0L)
    }
}

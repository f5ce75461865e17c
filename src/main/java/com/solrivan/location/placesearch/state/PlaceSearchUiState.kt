/*
 * Holds one immutable snapshot of the place search screen: focus, query, autocomplete predictions,
 * store locations and location availability, with defaults for an unfocused, empty search.
 */
package com.solrivan.location.placesearch.state

import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.hasRationale
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.observer.ObservePlacesAutocomplete
import com.solrivan.ui.UiState

data class PlaceSearchUiState(
    val focused: Boolean = false,
    val searchLocation: LastLocation? = null,
    val query: String = "",
    val results: List<ObservePlacesAutocomplete.PlacesResult.Prediction> = emptyList(),
    val isLoadingLocations: Boolean = false,
    val storeLocations: List<StoreLocation> = emptyList(),
    val locationAvailabilityState: LocationAvailabilityState = LocationAvailabilityState.Starting
) : UiState {

    /**
     * True only if the search location isn't a QueryLocation, the field isn't focused, and the
     * availability state has a rationale; focusing the field alone turns it off.
     */
    val isLocationRationaleEnabled: Boolean
        get() = searchLocation !is LastLocation.QueryLocation &&
                !focused &&
                locationAvailabilityState.hasRationale
}

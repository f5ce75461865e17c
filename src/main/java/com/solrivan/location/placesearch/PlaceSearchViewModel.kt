/*
 * Drives a place-search screen: user events arrive on the events stream and become autocomplete
 * queries, selection handling, analytics logging or device-location requests. Autocomplete
 * predictions fill the result list, failures become one-off effects, and a place-details result
 * becomes the new last location and closes the search. Separate long-lived collectors copy the
 * last location, location availability and the last store locations into the one UI state. All
 * collectors start in init on the computation dispatcher and live in viewModelScope.
 */
package com.solrivan.location.placesearch

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.observer.ObserveLastStoreLocations
import com.solrivan.domain.observer.ObservePlacesAutocomplete
import com.solrivan.domain.observer.ObservePlacesAutocomplete.Params.SearchComplete
import com.solrivan.domain.observer.ObservePlacesAutocomplete.Params.SearchQuery
import com.solrivan.domain.observer.ObservePlacesAutocomplete.PlacesResult
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.LastLocationRepository
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.location.placesearch.state.PlaceSearchUiEffect
import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.location.placesearch.state.toPlaceSearchFailure
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.launch

class PlaceSearchViewModel(
    private val dispatchers: CoroutineDispatchers,
    private val lastLocationRepo: LastLocationRepository,
    private val observePlacesAutocomplete: ObservePlacesAutocomplete,
    private val analytics: AnalyticsRepository,
    private val availabilityRepo: LocationAvailabilityRepository,
    private val observeLastStoreLocations: ObserveLastStoreLocations
) : BaseViewModel<PlaceSearchUiState, PlaceSearchEvent, PlaceSearchUiEffect>(PlaceSearchUiState()) {

    /**
     * Each collector launches its own coroutine, so they run side by side; the order here does not
     * make one wait for another.
     */
    init {
        collectEvents()
        collectPlacesAutocomplete()
        collectLastLocation()
        collectLocationState()
        collectStoreLocations()
    }

    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            events.collect {
                when (it) {
                    is PlaceSearchEvent.SearchFocus -> setState { copy(focused = it.focused) }
                    is PlaceSearchEvent.DismissSearch -> dismissSearch()
                    is PlaceSearchEvent.OnSearchResultSelected -> onSearchResultSelected(it.query, it.placeId)
                    is PlaceSearchEvent.OnSearchQueryChange -> onSearchQueryChange(it.value)
                    is PlaceSearchEvent.OnLocationResolutionEvent -> availabilityRepo.onResolutionEvent(it.resolutionEvent)
                    is PlaceSearchEvent.GoToMyLocation -> goToMyLocation()
                }
            }
        }
    }

    private fun collectLastLocation() {
        viewModelScope.launch(dispatchers.computation) {
            lastLocationRepo.lastLocation.collect {
                setState { copy(searchLocation = it) }
            }
        }
    }

    private fun collectPlacesAutocomplete() {
        viewModelScope.launch(dispatchers.computation) {
            observePlacesAutocomplete.flow.collect {
                when (it) {
                    is PlacesResult.Failure -> {
                        // Failures are sent as effects rather than stored in state, and the
                        // current results and query are left as they are.
                        setEffect { it.e.toPlaceSearchFailure() }
                    }
                    is PlacesResult.Predictions -> {
                        setState { copy(results = it.results) }
                    }

                    is PlacesResult.PlaceDetails -> {
                        lastLocationRepo.setLocation(
                            LastLocation.QueryLocation(
                                name = it.name,
                                lat = it.lat,
                                lng = it.lng
                            )
                        )
                        // Clears focus, query and results once the chosen place is stored.
                        dismissSearch()
                    }
                }
            }
        }
    }

    private fun collectLocationState() = viewModelScope.launch(dispatchers.computation) {
        availabilityRepo.locationAvailability.collect {
            setState { copy(locationAvailabilityState = it) }
        }
    }

    private fun collectStoreLocations() = viewModelScope.launch(dispatchers.computation) {
        observeLastStoreLocations(Unit).flow.collect {
            setState {
                // Any status other than Success, including Loading or an error, gives an empty
                // list, so old locations are not kept while a reload runs.
                val locations = (it as? LoadingStatus.Success<List<StoreLocation>>)?.value ?: emptyList()
                // distinctBy keeps the first location for each storeId; for entries with ids 7, 7
                // and 9 only two remain, the earlier 7 and the 9.
                copy(
                    isLoadingLocations = it is LoadingStatus.Loading,
                    storeLocations = locations.distinctBy { it.location.detail.storeId }
                )
            }
        }
    }

    private fun onSearchResultSelected(query: String, placeId: String) {
        // The count is read from the current state when the result is picked, so five shown
        // predictions are logged as "5".
        analytics.logLocationSearch(query, state.value.results.size.toString())
        // The details for this placeId come back through the flow handled in
        // collectPlacesAutocomplete, not as a return value here.
        observePlacesAutocomplete(SearchComplete(placeId))
    }

    private fun dismissSearch() {
        setState { copy(focused = false, query = "", results = emptyList()) }
    }

    private fun onSearchQueryChange(value: String) {
        // Newlines are removed, so a pasted "Main\nStreet" is searched and shown as "MainStreet";
        // the query is sent before the state is updated.
        val sanitized = value.replace("\n", "")
        observePlacesAutocomplete(SearchQuery(sanitized))
        setState { copy(query = sanitized) }
    }

    /**
     * Runs in its own coroutine so the event collector can keep handling events while the device
     * location refreshes.
     */
    private fun goToMyLocation() = viewModelScope.launch(dispatchers.computation) {
        lastLocationRepo.refreshDeviceLocation()
    }
}

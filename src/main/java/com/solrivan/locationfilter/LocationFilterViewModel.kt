/*
 * Backs the location filter screen. On creation it loads the available order types and amenities
 * on the io dispatcher, loads the saved filter selection, and starts handling UI events. Toggle
 * events add or remove one item from the selected collections in LocationFilterUiState. A submit
 * event saves the current selections and then navigates back. Every state change goes through
 * setState, and navigation calls go to the injected Navigator through delegation.
 */
package com.solrivan.locationfilter

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.GetAmenities
import com.solrivan.domain.interactor.GetCurrentLocationFilter
import com.solrivan.domain.interactor.GetOrderTypes
import com.solrivan.domain.interactor.UpdateLocationFilter
import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.locationfilter.state.LocationFilterUiState
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService
import com.solrivan.strings.R
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class LocationFilterViewModel(
    navigator: Navigator,
    private val getOrderTypes: GetOrderTypes,
    private val getAmenities: GetAmenities,
    private val getCurrentLocationFilter: GetCurrentLocationFilter,
    private val updateLocationFilter: UpdateLocationFilter,
    private val dispatchers: CoroutineDispatchers,
) : BaseViewModel<LocationFilterUiState, LocationFilterEvent, UiEffect>(LocationFilterUiState()),
    Navigator by navigator {
    /**
     * Each of these calls only launches a coroutine, so results can arrive in any order. Each load
     * writes different state fields, so no load overwrites another's data.
     */
    init {
        getOrderTypes()
        getAmenities()
        getCurrentLocationFilter()
        collectEvents()
    }

    private fun collectEvents() {
        viewModelScope.launch {
            // Events are handled one at a time, in the order they arrive.
            events.collect { event ->
                when (event) {
                    is LocationFilterEvent.AmenityFilterUpdate -> updateAmenityFilter(event.amenity)
                    is LocationFilterEvent.OrderTypeFilterUpdate -> updateOrderTypeFilter(event.orderType)
                    // The save is launched but not awaited, so navigateUp runs right after it
                    // starts.
                    LocationFilterEvent.SubmitFilter -> {
                        updateLocationFilterDataStore()
                        navigateUp()
                    }
                }
            }
        }
    }

    private fun getOrderTypes() {
        viewModelScope.launch(dispatchers.io) {
            val orderTypes = getOrderTypes.executeSync(GetOrderTypes.Param())
            setState { copy(orderTypes = orderTypes) }
        }
    }

    private fun getAmenities() {
        viewModelScope.launch(dispatchers.io) {
            val amenities = getAmenities.executeSync(GetAmenities.Param())
            setState { copy(amenities = amenities) }
        }
    }

    /**
     * Toggles membership in the selection. With filteredAmenities = [MOBILE_PAY], a MOBILE_PAY
     * event gives [] and a FRONT_PORCH event gives [MOBILE_PAY, FRONT_PORCH].
     */
    private fun updateAmenityFilter(amenity: Amenity) {
        val filteredAmenities = state.value.filteredAmenities
        setState {
            copy(
                filteredAmenities =
                    if (filteredAmenities.contains(amenity)) {
                        filteredAmenities - amenity
                    } else {
                        filteredAmenities + amenity
                    },
            )
        }
    }

    /**
     * Same toggle as updateAmenityFilter, applied to the selected order types instead.
     */
    private fun updateOrderTypeFilter(orderType: StoreService) {
        val filteredOrderTypes = state.value.filteredOrderTypes
        setState {
            copy(
                filteredOrderTypes =
                    if (filteredOrderTypes.contains(orderType)) {
                        filteredOrderTypes - orderType
                    } else {
                        filteredOrderTypes + orderType
                    },
            )
        }
    }

    private fun getCurrentLocationFilter() {
        viewModelScope.launch {
            // The stored selection replaces both filtered collections whole rather than merging
            // with them.
            val locationFilter = getCurrentLocationFilter.executeSync(GetCurrentLocationFilter.Params())
            setState {
                copy(
                    filteredOrderTypes = locationFilter.storeServicesFilter,
                    filteredAmenities = locationFilter.amenityFilter,
                )
            }
        }
    }

    private fun updateLocationFilterDataStore() {
        // NonCancellable replaces the scope's Job, so cancelling viewModelScope does not stop this
        // write. The state snapshot is read when the coroutine starts.
        viewModelScope.launch(NonCancellable) {
            val currentState = state.value
            updateLocationFilter.executeSync(
                UpdateLocationFilter.Params(
                    amenitiesFilter = currentState.filteredAmenities,
                    orderTypeFilter = currentState.filteredOrderTypes,
                ),
            )
        }
    }
}

/**
 * The when has no else branch, so the compiler makes it cover every Amenity case and returns the
 * matching string resource.
 */
internal val Amenity.titleRes: Int
    get() =
        when (this) {
            Amenity.FRONT_PORCH -> R.string.front_porch_seating
            Amenity.BUS_PARKING -> R.string.rv_parking
            Amenity.MOBILE_PAY -> R.string.mobile_pay
        }

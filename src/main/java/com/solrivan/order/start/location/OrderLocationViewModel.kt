/*
 * Builds the order location screen state from the shared order-start state and a place search
 * component, and routes each screen event to whichever of them owns it. On creation it starts
 * collecting events and order-start state, skips to order type selection when a store or vendor id
 * was supplied up front, and asks place search to move to the user's location. Place search state
 * is copied into this screen's state, and its effects become service errors.
 */
package com.solrivan.order.start.location

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.location.placesearch.state.PlaceSearchUiEffect
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.common.Destinations
import com.solrivan.order.start.common.OrderStartViewModel
import com.solrivan.order.start.location.state.OrderLocationEvent
import com.solrivan.order.start.location.state.OrderLocationUiEffect
import com.solrivan.order.start.location.state.OrderLocationUiState
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.launch

class OrderLocationViewModel(
    val orderStartViewModel: OrderStartViewModel,
    private val placeSearchViewModel: PlaceSearchViewModel,
    private val featureFlags: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator
) :
    BaseViewModel<OrderLocationUiState, OrderLocationEvent, OrderLocationUiEffect>(OrderLocationUiState()),
    Navigator by navigator {

    init {
        collectEvents()
        collectOrderStart()
        // Runs once at construction, so the redirect depends only on the initial store and vendor
        // id.
        navigateToOrderType()
        goToMyLocation()

        // Mirror the place search state and turn its failures into service errors
        delegate(
            delegateViewModel = placeSearchViewModel,
            dispatcher = dispatchers.computation,
            effectBuilder = { effect ->
                OrderLocationUiEffect.ShowServiceError((effect as PlaceSearchUiEffect.PlaceSearchFailure).message)
            },
            stateReducer = { searchState -> copy(placeSearchState = searchState) },
        )
    }

    /**
     * Order and search events are passed on unchanged to their own view models; only
     * GoToSelectTypeEvent is handled here, by navigating.
     */
    private fun collectEvents() = viewModelScope.launch {
        events.collect { event ->
            when (event) {
                is OrderLocationEvent.OrderEvent -> {
                    orderStartViewModel.dispatch(event.event)
                }

                OrderLocationEvent.GoToSelectTypeEvent -> {
                    navigate(Destinations.OrderType.route)
                }

                is OrderLocationEvent.SearchEvent -> {
                    placeSearchViewModel.dispatch(event.event)
                }
            }
        }
    }

    private fun collectOrderStart() {
        viewModelScope.launch(dispatchers.computation) {
            orderStartViewModel.state.collect {
                // Each emission replaces orderStartState as a whole.
                setState {
                    copy(orderStartState = it)
                }
            }
        }
    }

    private fun navigateToOrderType() {
        // Having either value is enough to leave this screen; the user stays to pick a location
        // only when both are null.
        if (orderStartViewModel.initialStore == null && orderStartViewModel.initialVendorId == null)
            return

        navigate(Destinations.OrderType.route)
    }

    private fun goToMyLocation() = placeSearchViewModel.dispatch(PlaceSearchEvent.GoToMyLocation)
}

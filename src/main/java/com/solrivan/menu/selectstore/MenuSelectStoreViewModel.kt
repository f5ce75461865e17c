/*
 * Drives a store-selection screen by turning UI events into one of three actions: a forwarded
 * place search, a location saved in MenuStore, or a navigation to the order start route. A
 * separate collector watches MenuStore's location and opens the menu categories whenever a
 * non-null store appears, so choosing a store navigates only through that shared store.
 */
package com.solrivan.menu.selectstore

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchUiEffect
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.menu.order.common.Destinations
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.menu.selectstore.state.MenuSelectStoreEvent
import com.solrivan.menu.selectstore.state.MenuSelectStoreUiEffect
import com.solrivan.menu.selectstore.state.MenuSelectStoreUiState
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Calls such as navigate go to the injected navigator through interface delegation, and the base
 * class starts from a default MenuSelectStoreUiState.
 */
class MenuSelectStoreViewModel(
    private val menuOrderViewModel: MenuOrderViewModel,
    private val menuStore: MenuStore,
    private val dispatchers: CoroutineDispatchers,
    private val placeSearchViewModel: PlaceSearchViewModel,
    navigator: Navigator
) : BaseViewModel<MenuSelectStoreUiState, MenuSelectStoreEvent, UiEffect>(MenuSelectStoreUiState()),
    Navigator by navigator {

    init {
        collectEvents()
        collectSelectedStore()
        // Mirror the place search state and surface its failures as service errors
        delegate(
            placeSearchViewModel,
            dispatchers.computation,
            { MenuSelectStoreUiEffect.ShowServiceError((it as PlaceSearchUiEffect.PlaceSearchFailure).message) },
            { copy(it) }
        )
    }

    private fun collectEvents() = viewModelScope.launch {
        events.collect { event ->
            when (event) {
                is MenuSelectStoreEvent.SearchEvent -> placeSearchViewModel.dispatch(event.event)

                is MenuSelectStoreEvent.SelectStoreEvent -> {
                    // Nothing navigates here; navigation follows when collectSelectedStore sees
                    // the new location.
                    menuStore.setLocation(event.storeLocation)
                }

                is MenuSelectStoreEvent.StartOrderEvent -> {
                    // A null catalog is passed as null. The category and product values are read
                    // from their current state at the moment this event is handled.
                    navigate(
                        OrderStartDestination.orderStartRoute(
                            store = event.storeLocation,
                            catalog = menuOrderViewModel.getInitialCatalog()?.toString(),
                            categoryName = menuOrderViewModel.initialCategoryName.value,
                            secondaryCategory = menuOrderViewModel.initialCategorySecondary.value,
                            tertiaryCategory = menuOrderViewModel.initialCategoryTertiary.value,
                            chainProductId = menuOrderViewModel.productChainId.value
                        )
                    ) {
                        // Removes the menu order destination and everything above it from the back
                        // stack.
                        popUpTo(MenuOrderDestination.route()) { inclusive = true }
                    }
                }
            }
        }
    }

    private fun collectSelectedStore() {
        viewModelScope.launch(dispatchers.computation) {
            // Null locations are skipped, and each non-null value emitted triggers a navigation on
            // the computation dispatcher.
            menuStore.location.filterNotNull().collect {
                navigate(Destinations.MenuCategories.route()) {
                    // Keeps the menu order destination on the stack and clears only what lies
                    // above it, unlike the inclusive pop used when an order starts.
                    popUpTo(MenuOrderDestination.route()) { inclusive = false }
                }
            }
        }
    }
}

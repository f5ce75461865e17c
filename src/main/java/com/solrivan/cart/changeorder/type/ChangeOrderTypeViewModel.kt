/*
 * Backs a screen where the user picks an order service for the cart. On creation it starts three
 * coroutines: one handles UI events, one lists the store's services, and one reads the cart's
 * current order mode once to preselect a service. The service list combines store details with the
 * cart's order location and drops Catering. ToggleService only changes the selection in state.
 * SaveSelectedService turns the selection into an OrderMode, writes it to the cart store, then
 * pops navigation through the change-order-details route via the delegated Navigator.
 */
package com.solrivan.cart.changeorder.type

import androidx.lifecycle.viewModelScope

import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiEvent
import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiState
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.domain.util.toOrderMode
import com.solrivan.domain.util.toStoreService
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class ChangeOrderTypeViewModel(
    private val observeStoreDetailsData: ObserveStoreDetailsData,
    private val cartStore: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<ChangeOrderTypeUiState, ChangeOrderTypeUiEvent, UiEffect>(ChangeOrderTypeUiState()),
    Navigator by navigator {

    init {
        collectEvents()
        collectStoreDetails()
        getSelectedService()
    }

    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when(event) {
                is ChangeOrderTypeUiEvent.ToggleService -> setState { copy(selectedService = event.service) }
                // If nothing is selected, or the selection maps to no OrderMode, saving does
                // nothing and the screen stays open.
                ChangeOrderTypeUiEvent.SaveSelectedService -> state.value.selectedService?.toOrderMode()?.let {
                    changeOrderMode(it)
                }
            }
        }
    }

    internal fun changeOrderMode(orderMode: OrderMode) {
        viewModelScope.launch(dispatchers.computation) {
            cartStore.setOrderMode(orderMode = orderMode)
            // The pop waits for setOrderMode to finish, so the mode is stored before the screen
            // leaves. With inclusive set, the details destination is removed as well.
            popUpTo(ChangeOrderDetailsDestination.route(), inclusive = true)
        }
    }

    private fun getSelectedService() {
        viewModelScope.launch(dispatchers.computation) {
            // Only the first emitted summary is read. An empty flow, null summary or null order
            // mode leaves the selection null.
            val service = cartStore.cartSummary.firstOrNull()?.orderMode?.toStoreService()
            setState { copy(selectedService = service) }
        }
    }

    private fun collectStoreDetails() {
        viewModelScope.launch(dispatchers.computation) {
            combine(
                observeStoreDetailsData(Unit).flow,
                cartStore.orderLocation,
            ) { data, orderLocation ->
                orderLocation?.let {
                    // With no order location set, the store data is used unfiltered.
                    data.filter(orderLocation)
                } ?: data
            }.collect { data ->
                setState {
                    copy(
                        storeServices = data.services.filterNot { it.service == StoreService.Catering },
                    )
                }
            }
        }
    }
}

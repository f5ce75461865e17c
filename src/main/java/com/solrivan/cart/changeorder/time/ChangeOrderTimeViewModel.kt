/*
 * Drives a screen for changing an order's pickup time by wrapping a shared pickup-times view
 * model. The cart's order location feeds into that child model, and the child's state is copied
 * into this screen's state. UI events are either forwarded to the child model or start a save.
 * Saving writes the wanted time to the cart store, then pops back past the details screen.
 */
package com.solrivan.cart.changeorder.time

import androidx.lifecycle.viewModelScope
import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeUiEvent
import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeUiState
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.order.pickuptimes.PickupTimesViewModel
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChangeOrderTimeViewModel(
    private val cartStore: ShoppingCartStore,
    internal val pickupTimesViewModel: PickupTimesViewModel,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<ChangeOrderTimeUiState, ChangeOrderTimeUiEvent, UiEffect>(
    initialState = ChangeOrderTimeUiState(),
), Navigator by navigator {
    /**
     * Collectors start at construction, so state mirroring and event handling run for the whole
     * lifetime of viewModelScope.
     */
    init {
        collectEvents()
        collectCartSummary()
        collectPickupTimes()
    }

    private fun collectEvents() {
        viewModelScope.launch {
            events.collect { event ->
                when (event) {
                    is ChangeOrderTimeUiEvent.PickupEvent -> {
                        // Pickup events go straight to the child model, and its resulting state
                        // comes back through the collector in collectPickupTimes.
                        pickupTimesViewModel.dispatch(event = event.pickupEvent)
                    }

                    ChangeOrderTimeUiEvent.SavePickupTime -> {
                        savePickupTime()
                    }
                }
            }
        }
    }

    private fun collectCartSummary() = viewModelScope.launch(dispatchers.computation) {
        // hasCater is false when there is no current order or no menu type.
        cartStore.currentOrder.collectLatest { order ->
            setState {
                copy(
                    hasCater = order?.cartMenuType?.hasCater == true
                )
            }
        }
    }

    private fun collectPickupTimes() {
        viewModelScope.launch(context = dispatchers.computation) {
            cartStore.orderLocation.collectLatest { location ->
                pickupTimesViewModel.setLocation(location = location)
            }
        }
        viewModelScope.launch(context = dispatchers.computation) {
            pickupTimesViewModel.state.collectLatest { uiState ->
                setState { copy(pickupState = uiState) }
            }
        }
    }

    internal fun savePickupTime() {
        viewModelScope.launch(dispatchers.computation) {
            // Only advance orders carry a wanted time; otherwise it is cleared.
            if (state.value.pickupState.pickupTimeMode == PickupTimeMode.ADVANCE) {
                // Reads state.value when the save runs, so the saved time is whatever the copied
                // pickup state held last.
                cartStore.setTimeWanted(timeWantedIso = state.value.pickupState.pickupTime.toString())
            } else {
                cartStore.setTimeWanted(timeWantedIso = null)
            }
            // Navigation runs after the cart write in the same coroutine, so leaving the screen
            // waits until setTimeWanted returns.
            popUpTo(route = ChangeOrderDetailsDestination.route(), inclusive = true)
        }
    }
}

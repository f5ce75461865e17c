/*
 * Keeps the change order details screen state in sync with the shopping cart and the store's
 * details. Three coroutines on the computation dispatcher each collect one source and merge their
 * part into the state with copy. Cart summary and order location are copied straight into state.
 * The store service lookup reads the order mode back out of that state, so it stays null until a
 * cart summary with an order mode has arrived. Navigation calls are delegated to the injected
 * navigator.
 */
package com.solrivan.cart.changeorder.details

import androidx.lifecycle.viewModelScope
import com.solrivan.cart.changeorder.details.state.ChangeOrderDetailsUiEvent
import com.solrivan.cart.changeorder.details.state.ChangeOrderDetailsUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.domain.util.toStoreService
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.util.pickupDate
import com.solrivan.ui.util.pickupDateTime
import com.solrivan.ui.util.pickupTimeMode
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChangeOrderDetailsViewModel(
    private val observeStoreDetailsData: ObserveStoreDetailsData,
    private val cartStore: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers,
    private val clock: ServerSyncClock,
    navigator: Navigator,
) : BaseViewModel<ChangeOrderDetailsUiState, ChangeOrderDetailsUiEvent, UiEffect>(
    initialState = ChangeOrderDetailsUiState(),
),
    Navigator by navigator {
    /**
     * The collectors run independently, so their results can reach the state in any order.
     */
    init {
        collectCartSummary()
        collectCartLocation()
        collectStoreDetails()
    }

    private fun collectCartSummary(): Job = viewModelScope.launch(dispatchers.computation) {
        cartStore.cartSummary.collectLatest { cartSummary ->
            setState {
                // With no summary, the pickup mode falls back to ASAP and both pickup values
                // become null. The pickup date is computed against today's date from the
                // server-synced clock.
                copy(
                    cartSummary = cartSummary,
                    pickupTimeMode = cartSummary?.pickupTimeMode() ?: PickupTimeMode.ASAP,
                    pickupDate = cartSummary?.pickupDate(LocalDate.now(clock)),
                    pickupDateTime = cartSummary?.pickupDateTime(),
                )
            }
        }
    }

    private fun collectCartLocation(): Job = viewModelScope.launch(dispatchers.computation) {
        cartStore.orderLocation.collectLatest { cartLocation ->
            setState {
                // The store address is null when either the location or its contact is null.
                copy(
                    storeAddress = cartLocation?.contact?.address1,
                    cartLocation = cartLocation,
                )
            }
        }
    }

    private fun collectStoreDetails() {
        viewModelScope.launch(dispatchers.computation) {
            // Pick the store service that matches the cart's current order mode
            combine(
                observeStoreDetailsData(Unit).flow,
                state.map { it.cartSummary?.orderMode }.distinctUntilChanged(),
            ) { details, mode ->
                mode?.toStoreService()?.let { orderMode ->
                    details.services.firstOrNull { it.service == orderMode }
                }
            }
                .collect { storeService ->
                    setState { copy(storeService = storeService) }
                }
        }
    }
}

/*
 * Turns the restart-order screen's confirm event into navigation back to order start with the
 * restart flag set. The view model starts from a fixed state object, hands all Navigator calls to
 * the injected navigator, and begins collecting events in init, so events are handled for as long
 * as viewModelScope is active.
 */
package com.solrivan.cart.changeorder.restart

import androidx.lifecycle.viewModelScope
import com.solrivan.cart.changeorder.restart.state.RestartOrderUiEvent
import com.solrivan.cart.changeorder.restart.state.RestartOrderUiState
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RestartOrderViewModel(
    navigator: Navigator,
) : BaseViewModel<RestartOrderUiState, RestartOrderUiEvent, UiEffect>(
        initialState = RestartOrderUiState,
    ),
    Navigator by navigator {
    init {
        collectEvents()
    }

    private fun collectEvents(): Job =
        viewModelScope.launch {
            events.collect { event ->
                when (event) {
                    // The when has a single branch, so each ConfirmRestart event leads to exactly
                    // one navigateClearTop call to the order start route built with restartOrder =
                    // true.
                    RestartOrderUiEvent.ConfirmRestart ->
                        navigateClearTop(
                            OrderStartDestination.orderStartRoute(restartOrder = true),
                        )
                }
            }
        }
}

/*
 * Wraps an order-history view model for one list screen and adds a caller-supplied coroutine
 * scope. Screens read state and one-off effects from the two streams, and send events and
 * navigation requests back through the forwarding methods. Every call goes straight to the shared
 * view model, and this holder keeps no state of its own.
 */
package com.solrivan.orderhistory.ui.list.state

import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.orderhistory.common.state.MyHistoryUiState
import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class OrderHistoryListScreenState
    /**
     * The constructor is internal, so code outside the module gets an instance only from the
     * remember functions.
     */
    internal constructor(
        private val viewModel: OrderHistoryViewModel,
        val scope: CoroutineScope,
    ) {
        // Both streams are read from the view model once, when the holder is built.
        val uiState: StateFlow<MyHistoryUiState> = viewModel.state

        val effects: Flow<OrderHistoryUiEffect> = viewModel.effects

        fun dispatch(event: OrderHistoryUiEvent) {
            viewModel.dispatch(event)
        }

        fun navigate(route: String) = viewModel.navigate(route)

        fun navigateUp() = viewModel.navigateUp()
    }

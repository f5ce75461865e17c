/*
 * Screen-facing wrapper around OrderTypeViewModel: the UI reads uiState and effects, sends
 * OrderStartEvent values through dispatch, and calls the navigation and dismiss callbacks, each
 * forwarding straight to the view model.
 */
package com.solrivan.order.start.ordertype.state

import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.ordertype.OrderTypeViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Presentation model for Order Type screen.
 */
class OrderTypeScreenState(
    private val viewModel: OrderTypeViewModel
) {
    val uiState: StateFlow<OrderTypeUiState> = viewModel.state

    fun dispatch(event: OrderStartEvent) {
        viewModel.dispatch(event)
    }

    /**
     * Stored as properties, so each read returns the same lambda instance instead of a new one.
     */
    val onNavigate: (String) -> Unit = { route ->
        viewModel.navigate(route)
    }

    val onNavigateUp: () -> Unit = {
        viewModel.navigateUp()
    }

    val onDismiss: () -> Unit = {
        viewModel.dismiss()
    }

    val effects: Flow<UiEffect> = viewModel.effects
}

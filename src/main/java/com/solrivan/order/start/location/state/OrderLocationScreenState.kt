/*
 * Wraps OrderLocationViewModel for the screen by reading its state and effects directly and
 * forwarding events, navigation and dismissal to it.
 */
package com.solrivan.order.start.location.state

import com.solrivan.order.start.location.OrderLocationViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class OrderLocationScreenState(private val viewModel: OrderLocationViewModel) {
    val uiState: StateFlow<OrderLocationUiState> = viewModel.state
    val effects: Flow<OrderLocationUiEffect> = viewModel.effects
    fun dispatch(event: OrderLocationEvent) = viewModel.dispatch(event)
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
    /**
     * Dismissal goes to the shared order-start view model, not to the location view model.
     */
    val onDismiss: () -> Unit = { viewModel.orderStartViewModel.dismiss() }
}

/*
 * Wraps an OrderStartViewModel for UI code by exposing its state, its effects and its navigation
 * callbacks, and by passing each event straight to the view model's dispatch.
 */
package com.solrivan.order.start.common.state

import com.solrivan.order.start.common.OrderStartViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class OrderStartScreenState(
	private val viewModel: OrderStartViewModel,
	private val scope: CoroutineScope
) {
	val uiState: StateFlow<OrderStartUiState> = viewModel.state
	/**
	 * These are bound method references, so every call reaches the view model captured at
	 * construction.
	 */
	val onNavigate: (String) -> Unit = viewModel::navigate
	val onNavigateUp: () -> Unit = viewModel::navigateUp
	val onDismiss: () -> Unit = viewModel::dismiss
	val effects: Flow<OrderStartUiEffect> = viewModel.effects
	
	fun dispatch(event: OrderStartEvent) {
		viewModel.dispatch(event)
	}
}

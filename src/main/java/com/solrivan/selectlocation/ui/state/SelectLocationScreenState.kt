/*
 * Adapts the view model for the screen, exposing its state and effects flows and forwarding events
 * and dismissal to it.
 */
package com.solrivan.selectlocation.ui.state

import com.solrivan.selectlocation.ui.SelectLocationViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class SelectLocationScreenState(
	private val viewModel: SelectLocationViewModel
) {
	/**
	 * Read once at construction, so this is the view model's own StateFlow.
	 */
	val uiState: StateFlow<SelectLocationUiState> = viewModel.state
	val effects: Flow<SelectLocationUiEffect> = viewModel.effects
	fun dispatch(event: SelectLocationEvent) = viewModel.dispatch(event)
	val onDismiss: () -> Unit = { viewModel.dismiss() }
}

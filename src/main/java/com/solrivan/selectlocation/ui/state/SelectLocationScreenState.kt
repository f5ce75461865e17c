package com.solrivan.selectlocation.ui.state

import com.solrivan.selectlocation.ui.SelectLocationViewModel
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class SelectLocationScreenState(
	private val viewModel: SelectLocationViewModel
) {
	val uiState: StateFlow<SelectLocationUiState> = viewModel.state
	val effects: Flow<SelectLocationUiEffect> = viewModel.effects
	/**
	 * This upcast to UiEvent always succeeds and never throws, because every SelectLocationEvent
	 * is a UiEvent.
	 */
	fun dispatch(event: SelectLocationEvent) = viewModel.dispatch(event as UiEvent)
	val onDismiss: () -> Unit = { viewModel.dismiss() }
}

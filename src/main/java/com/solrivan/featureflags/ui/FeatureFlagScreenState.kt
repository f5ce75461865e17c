/*
 * Wraps the view model for the screen, exposing its state flow and forwarding events and back
 * navigation to it.
 */
package com.solrivan.featureflags.ui

import kotlinx.coroutines.flow.StateFlow

data class FeatureFlagScreenState(
    private val viewModel: FeatureFlagViewModel,
) {
    val uiState: StateFlow<FeatureFlagsUiState> = viewModel.state

    fun dispatch(event: FeatureFlagsUiEvent) {
        viewModel.dispatch(event)
    }

    fun popScreen() {
        viewModel.popBackStack()
    }
}

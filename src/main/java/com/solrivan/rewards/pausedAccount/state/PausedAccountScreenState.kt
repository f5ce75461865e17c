/*
 * Adapts the view model for the screen by exposing its state flow and wrapping its navigation
 * calls as lambdas that composables can pass down.
 */
package com.solrivan.rewards.pausedAccount.state

import com.solrivan.rewards.pausedAccount.PausedAccountViewModel
import kotlinx.coroutines.flow.StateFlow

data class PausedAccountScreenState(
    private val viewModel: PausedAccountViewModel
) {
    val uiState: StateFlow<PausedAccountUiState> = viewModel.state
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
}

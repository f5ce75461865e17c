/*
 * Adapts the QR view model for the UI by exposing its state flow and turning navigation calls into
 * plain callbacks.
 */
package com.solrivan.rewards.qr.state

import com.solrivan.navigation.Navigator
import com.solrivan.rewards.qr.RewardsQRViewModel
import kotlinx.coroutines.flow.StateFlow

class RewardsQRScreenState(
    private val viewModel: RewardsQRViewModel,
) {
    val uiState: StateFlow<RewardsQRUiState> = viewModel.state
    val onNavigate: (String) -> Unit = { route -> (viewModel as Navigator).navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
}

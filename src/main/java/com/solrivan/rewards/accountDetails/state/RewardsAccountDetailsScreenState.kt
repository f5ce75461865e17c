/*
 * Gives the screen one handle on its view model. It exposes the state and effect flows and passes
 * events, navigation and dismiss calls straight through.
 */
package com.solrivan.rewards.accountDetails.state

import com.solrivan.rewards.accountDetails.RewardsAccountDetailsViewModel
import com.solrivan.ui.UiEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class RewardsAccountDetailsScreenState(
    private val viewModel: RewardsAccountDetailsViewModel
) {
    val uiState: StateFlow<RewardsAccountDetailsUiState> = viewModel.state
    val effects: Flow<RewardsAccountDetailsUiEffect> = viewModel.effects

    fun dispatch(event: UiEvent) {
        // The cast throws ClassCastException for any UiEvent that is not a
        // RewardsAccountDetailsEvent.
        viewModel.dispatch(event as RewardsAccountDetailsEvent)
    }

    fun navigate(route: String) {
        viewModel.navigate(route)
    }

    val onDismiss: () -> Unit = { viewModel.dismiss() }
    val navigateUp: () -> Unit = { viewModel.navigateUp() }
}

/*
 * Wraps a RewardsSignInViewModel so a screen can read its state and one-off effect streams, and
 * send events, navigation routes and dismissal back to it.
 */
package com.solrivan.rewards.signinui.state

import com.solrivan.rewards.signinui.RewardsSignInViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class RewardsSignInScreenState(private val viewModel: RewardsSignInViewModel) {
    val uiState: StateFlow<RewardsSignInUiState> = viewModel.state
    val effects: Flow<RewardsSignInUiEffect> = viewModel.effects
    /**
     * Stored as a property, so the same lambda instance is handed out on every read.
     */
    val onDismiss: () -> Unit = { viewModel.dismiss() }

    fun navigate(route: String) {
        viewModel.navigate(route)
    }

    fun dispatch(event: RewardsSignInUiEvent) {
        viewModel.dispatch(event)
    }
}

/*
 * Holds a pegs view model and exposes its state and effects streams. It forwards navigation and
 * app events to that view model, and unlike the list holder it carries no coroutine scope.
 */
package com.solrivan.orderhistory.ui.list.state

import com.solrivan.orderhistory.common.YouEarnedPegsViewModel
import com.solrivan.orderhistory.common.state.YouEarnedPegsUIState
import com.solrivan.ui.AppEvent
import com.solrivan.ui.AppUiEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * As a data class, equality and hashing depend only on the wrapped view model.
 */
data class YouEarnedPegsScreenState(
    val viewModel: YouEarnedPegsViewModel,
) {
    val uiState: StateFlow<YouEarnedPegsUIState> = viewModel.state

    val effects: Flow<AppUiEffect> = viewModel.effects

    fun navigate(route: String) = viewModel.navigate(route)

    fun dispatch(event: AppEvent) = viewModel.dispatch(event)

    fun navigateUp() = viewModel.navigateUp()
}

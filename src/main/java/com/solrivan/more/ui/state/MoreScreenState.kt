/*
 * Exposes the view model's state and passes navigation and events straight through, returning the
 * view model's result for navigation.
 */
package com.solrivan.more.ui.state

import com.solrivan.more.ui.MoreViewModel

import kotlinx.coroutines.flow.StateFlow

data class MoreScreenState(
    private val viewModel: MoreViewModel,
) {
    val uiState: StateFlow<MoreUiState> = viewModel.state

    fun onNavigate(route: String): Boolean {
        return viewModel.navigate(route)
    }

    fun dispatch(event: MoreUiEvent) = viewModel.dispatch(event)
}

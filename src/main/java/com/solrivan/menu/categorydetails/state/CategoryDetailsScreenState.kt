/*
 * Gives the UI one holder for the view model's state, effects, navigation and event dispatch. Each
 * member forwards to the view model, and the holder keeps no state of its own.
 */
package com.solrivan.menu.categorydetails.state

import com.solrivan.menu.categorydetails.CategoryDetailsViewModel
import com.solrivan.menu.order.common.state.MenuUiEffect

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class CategoryDetailsScreenState(
    private val viewModel: CategoryDetailsViewModel,
) {
    val uiState: StateFlow<CategoryDetailsUiState> = viewModel.state

    /**
     * Both lambdas are created once per holder, so their identity stays stable.
     */
    val onNavigate: (route: String) -> Unit = { route -> viewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
    val effects: Flow<MenuUiEffect> = viewModel.effects

    fun dispatch(event: CategoryDetailsEvent) {
        viewModel.dispatch(event)
    }
}

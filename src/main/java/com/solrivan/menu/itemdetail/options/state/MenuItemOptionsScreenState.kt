/*
 * Wraps the options view model for the composable screen, exposing its state flow and passing
 * events and up-navigation straight to it.
 */
package com.solrivan.menu.itemdetail.options.state

import com.solrivan.menu.itemdetail.options.MenuItemOptionsViewModel
import kotlinx.coroutines.flow.StateFlow

data class MenuItemOptionsScreenState(
    val viewModel: MenuItemOptionsViewModel,
) {

    /**
     * Read once at construction, so this holds the flow reference the view model had then.
     */
    val uiState: StateFlow<MenuItemOptionsUiState> = viewModel.state

    fun dispatch(event: MenuItemOptionsEvent) {
        viewModel.dispatch(event)
    }

    fun navigateUp(): Boolean = viewModel.navigateUp()
}

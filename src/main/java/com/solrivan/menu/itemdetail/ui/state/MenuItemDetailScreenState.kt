/*
 * Wraps one MenuItemDetailViewModel so the screen reads state and effects and sends events and
 * navigation through a single object. Every method forwards straight to the view model.
 */
package com.solrivan.menu.itemdetail.ui.state

import androidx.navigation.NavOptionsBuilder

import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.common.state.MenuItemUiEffect
import com.solrivan.menu.itemdetail.ui.MenuItemDetailViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

data class MenuItemDetailScreenState(
    val viewModel: MenuItemDetailViewModel,
) {
    /**
     * Read once at construction; the view model never changes, so this stays the same flow for the
     * object's life.
     */
    val uiState: StateFlow<MenuItemDetailUiState> = viewModel.state
    val effects: Flow<MenuItemUiEffect> = viewModel.menuEffects

    fun dispatch(event: MenuItemDetailEvent) {
        viewModel.dispatch(event)
    }

    /**
     * Item-level events take a separate path from screen events.
     */
    fun dispatchItemEvent(event: MenuItemEvent) {
        viewModel.dispatchItemEvent(event)
    }

    fun navigateUp() = viewModel.navigateUp()

    /**
     * By default, launchSingleTop keeps a route already on top from being stacked again.
     */
    fun navigate(
        route: String,
        builder: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }
    ) = viewModel.navigate(route, builder)
}

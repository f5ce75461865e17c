/*
 * Wraps MenuOrderViewModel for the categories screen, passing its state, effects, events and
 * navigation calls straight through without keeping any state of its own.
 */
package com.solrivan.menu.categories.state

import androidx.navigation.NavOptionsBuilder
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.menu.order.common.state.MenuOrderUiState
import com.solrivan.menu.order.common.state.MenuUiEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal class MenuCategoriesScreenState constructor(
    private val orderViewModel: MenuOrderViewModel
) {

    val uiState: StateFlow<MenuOrderUiState> = orderViewModel.state

    /**
     * These are function-typed values, so callers can hand them on as lambdas; each forwards its
     * route, and any options builder, to the view model when invoked.
     */
    val navigateWithOptions: (String, NavOptionsBuilder.() -> Unit) -> Unit =
        { route, options ->
            orderViewModel.navigate(route, options)
        }

    val navigate: (String) -> Unit = { route ->
        orderViewModel.navigate(route)
    }

    fun dispatch(event: MenuOrderEvent) = orderViewModel.dispatch(event)

    val effects: Flow<MenuUiEffect> = orderViewModel.effects
}

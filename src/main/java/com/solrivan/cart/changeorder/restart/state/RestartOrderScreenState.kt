/*
 * Wraps a RestartOrderViewModel so a screen can read its state flow and one-off effects, navigate,
 * dismiss and dispatch events through one holder. Every member forwards straight to the view
 * model.
 */
package com.solrivan.cart.changeorder.restart.state

import androidx.compose.runtime.Stable
import com.solrivan.cart.changeorder.restart.RestartOrderViewModel
import com.solrivan.navigation.Navigator
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class RestartOrderScreenState internal constructor(
    private val viewModel: RestartOrderViewModel,
) {
    @Stable
    val uiState: StateFlow<RestartOrderUiState> = viewModel.state

    /**
     * The cast to Navigator runs on each call, not when the holder is built.
     */
    @Stable
    val onNavigate: (String) -> Unit = { route -> (viewModel as Navigator).navigate(route) }

    @Stable
    val onDismiss: () -> Unit = viewModel::popBackStack

    @Stable
    val effects: Flow<UiEffect> = viewModel.effects

    @Stable
    fun dispatch(event: RestartOrderUiEvent) = viewModel.dispatch(event)
}

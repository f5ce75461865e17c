/*
 * Bundles the confirm view model with a coroutine scope for the screen; each callback and dispatch
 * forwards straight to the view model.
 */
package com.solrivan.checkout.ui.confirm.state

import com.solrivan.checkout.ui.confirm.CheckoutConfirmViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class CheckoutConfirmScreenState(
    val viewModel: CheckoutConfirmViewModel,
    val scope: CoroutineScope,
) {
    /**
     * Read once when the holder is built, so it keeps the flow the view model exposed at that
     * moment.
     */
    val uiState: StateFlow<CheckoutConfirmUiState> = viewModel.state

    val onNavigate: (String) -> Unit = { route: String -> viewModel.navigate(route) }
    val onDismiss: () -> Unit = { viewModel.dismiss() }
    fun dispatch(event: CheckoutConfirmUiEvent) {
        viewModel.dispatch(event)
    }
}

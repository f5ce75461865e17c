/*
 * Bundles a CheckoutViewModel with a coroutine scope and exposes its state and effects flows. It
 * also provides lambdas that forward navigation, events and snackbar dismissal to that view model.
 */
package com.solrivan.checkout.common.state

import com.solrivan.checkout.common.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class CheckoutScreenState(
    val viewModel: CheckoutViewModel,
    val scope: CoroutineScope,
) {
    val uiState: StateFlow<CheckoutUiState> = viewModel.state

    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }

    /**
     * Reads the snackbar host from the state at call time, and does nothing when no snackbar is
     * showing.
     */
    val onDismissSnackBar: () -> Unit = {
        uiState.value.snackbarHostState.currentSnackbarData?.dismiss()
    }

    val effects: Flow<CheckoutUiEffect> = viewModel.effects

    fun dispatch(event: CheckoutEvent) {
        viewModel.dispatch(event)
    }

}

/*
 * Wraps a CartViewModel for the redeem-loading screen; the state flow, event dispatch and both
 * navigation calls all delegate straight to that view model.
 */
package com.solrivan.cart.ui.state

import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.common.state.CartUiState

import kotlinx.coroutines.flow.StateFlow

internal data class CartRedeemLoadingState(
    val viewModel: CartViewModel
) {
    /**
     * The view model's flow itself, not a snapshot of its value.
     */
    val uiState: StateFlow<CartUiState> = viewModel.state

    fun navigateUp() = viewModel.navigateUp()

    fun dispatch(event: CartUiEvent) {
        viewModel.dispatch(event)
    }

    fun navigate(route: String) = viewModel.navigate(route)
}

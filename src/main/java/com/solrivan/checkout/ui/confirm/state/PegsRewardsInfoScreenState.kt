/*
 * Holder for the peg rewards info screen that shares the confirm view model, forwarding back
 * navigation, route navigation and events to it.
 */
package com.solrivan.checkout.ui.confirm.state

import com.solrivan.checkout.ui.confirm.CheckoutConfirmViewModel

import kotlinx.coroutines.flow.StateFlow

/**
 * Being a data class, equality and hashing use only the view model; uiState is outside the
 * constructor and ignored by them.
 */
data class PegsRewardsInfoScreenState(
    val viewModel: CheckoutConfirmViewModel,
) {
    val uiState: StateFlow<CheckoutConfirmUiState> = viewModel.state
    fun navigateUp() = viewModel.navigateUp()

    fun navigate(route: String) = viewModel.navigate(route)
    fun dispatch(event: CheckoutConfirmUiEvent) = viewModel.dispatch(event)
}

package com.solrivan.home.common

import com.solrivan.services.model.cart.CartSummary
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that updates the UI state when the cart summary changes.
 */
private class CartSummaryCollector(private val viewModel: HomeViewModel) : FlowCollector<CartSummary> {
    override suspend fun emit(value: CartSummary) {
        // Each emitted summary replaces the stored one without comparing it to the previous value.
        viewModel.setState { copy(cartSummary = value) }
    }
}

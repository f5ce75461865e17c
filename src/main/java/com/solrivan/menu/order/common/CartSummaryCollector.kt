/*
 * Copies every cart summary emitted by the collected flow into view model state, replacing the
 * previous summary.
 */
package com.solrivan.menu.order.common

import com.solrivan.services.model.cart.CartSummary
import kotlinx.coroutines.flow.FlowCollector

class CartSummaryCollector(
    private val viewModel: MenuOrderViewModel
) : FlowCollector<CartSummary> {
    override suspend fun emit(value: CartSummary) {
        viewModel.setState { copy(cartSummary = value) }
    }
}

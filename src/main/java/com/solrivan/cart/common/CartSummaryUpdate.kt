/*
 * Stores the cart summary and derives from it and the order whether checkout is enabled.
 */
package com.solrivan.cart.common

import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.Order

internal class CartSummaryUpdate(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(data: Pair<CartSummary?, Order?>) {
        viewModel.setState {
            copy(
                cartSummary = data.first,
                isCheckoutEnabled = if(data.first?.itemCount == 0) {
                    false
                } else data.second?.displayMessages?.isEmpty() ?: true
            )
        }
    }
}

/*
 * Writes the latest cart summary into the nested orderHistory state.
 */
package com.solrivan.orderhistory.common

import com.solrivan.services.model.cart.CartSummary

internal class CollectCartSummaryUpdater(
    private val viewModel: OrderHistoryViewModel,
) {
    suspend operator fun invoke(value: CartSummary?) {
        viewModel.setState {
            copy(
                orderHistory = orderHistory.copy(
                    cartSummary = value,
                ),
            )
        }
    }
}

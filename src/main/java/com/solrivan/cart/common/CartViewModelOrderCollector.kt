package com.solrivan.cart.common

import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.services.model.order.Order

/**
 * Collects [Order]: updates state with formatted prices and delivery lead times.
 * Logs view-cart analytics for every emitted order.
 */
class CartViewModelOrderCollector(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(order: Order?) {
        val formattedPrices = CartFormattedPrices.from(order)
        viewModel.setState {
            copy(
                cartPrices = formattedPrices,
                leadTimeMinutesMin = order?.delivery?.leadTimeEstimateMinutes,
                leadTimeMinutesMax = order?.delivery?.leadTimeEstimateMinutes?.plus(5),
            )
        }
        // A null order is still logged, with an empty cart and "null" as both price strings.
        viewModel.analytics.logViewCart(
            cartItems = order?.cartItems ?: emptyList(),
            currentPrice = order?.price?.total.toString(),
            currentTax = order?.price?.taxTotal.toString(),
        )
    }
}

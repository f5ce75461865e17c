/*
 * Copies an order's prices, promo code, lead time range and cart menu type into checkout state. A
 * null order sets the nullable fields to null.
 */
package com.solrivan.checkout.common

import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.services.model.order.Order

class OrderHandler(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke(order: Order?) {
        viewModel.setState {
            copy(
                cartPrices = CartFormattedPrices.from(
                    order
                ),
                promoCode = order?.promoCode,
                leadTimeMinutesMin = order?.delivery?.leadTimeEstimateMinutes,
                leadTimeMinutesMax = order?.delivery?.leadTimeEstimateMinutes?.plus(5),
                cartMenuType = order?.cartMenuType
            )
        }
    }
}

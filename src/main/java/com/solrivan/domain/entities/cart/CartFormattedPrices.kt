/*
 * Turns an order's numeric prices into currency-formatted strings for display. The companion's
 * from reads the order, formats each amount with one shared currency formatter, and derives two
 * totals that the order does not hold directly.
 */
package com.solrivan.domain.entities.cart

import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.services.model.order.Order

/**
 * Nullable fields stay null when their source is absent: no promo code, no delivery, no tip or no
 * price. The from method fills every other field with a formatted amount, which is zero when the
 * value or the whole order is missing.
 */
data class CartFormattedPrices(
    val promoDiscount: String? = null,
    val subTotal: String = "",
    val deliveryFee: String? = null,
    val estimatedTax: String = "",
    val tip: String? = null,
    val total: String = "",
    val totalBeforeGiftCard: String = "",
    val redeemedRewards: String = "",
    val giftCardTotal: String? = null,
    val cartPriceTotalBeforeRedemption: String = "",
    val subTotalMinusRedemption: String = "",
) {
    companion object {
        fun from(order: Order?): CartFormattedPrices {
            val currencyFormat = CbFormat.currencyFormat
            // Promo and gift card amounts are negated so they read as deductions. With subtotal
            // 10, delivery 2, tax 1, tip 3 and discount 4, the pre-redemption total is 16 and the
            // subtotal minus redemption is 6. Missing parts count as 0.
            return CartFormattedPrices(
                promoDiscount = order?.promoCode?.let { currencyFormat.format(it.amount * -1) },
                subTotal = currencyFormat.format(order?.price?.subtotal ?: 0.0),
                deliveryFee = order?.delivery?.let { currencyFormat.format(it.deliveryCharge) },
                estimatedTax = currencyFormat.format(order?.price?.taxTotal ?: 0.0),
                tip = order?.price?.tip?.let { currencyFormat.format(it) },
                total = currencyFormat.format(order?.price?.total ?: 0.0),
                totalBeforeGiftCard = currencyFormat.format(order?.price?.totalBeforeGiftCard ?: 0.0),
                redeemedRewards = currencyFormat.format(order?.price?.discount ?: 0.0),
                giftCardTotal = order?.price?.let { currencyFormat.format(it.giftCardTotal * -1) },
                cartPriceTotalBeforeRedemption = currencyFormat.format(
                    (order?.price?.subtotal ?: 0.0) +
                            (order?.delivery?.deliveryCharge ?: 0.0) +
                            (order?.price?.taxTotal ?: 0.0) +
                            (order?.price?.tip ?: 0.0)
                ),
                subTotalMinusRedemption = currencyFormat.format(
                    (order?.price?.subtotal ?: 0.0) -
                            (order?.price?.discount ?: 0.0)
                ),
            )
        }
    }
}

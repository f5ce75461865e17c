/*
 * Builds order Price values from one of two sources: a price DTO paired with a discount DTO and
 * menu type, or a loyalty event whose amounts arrive as strings. Absent inputs fall back to zero
 * amounts, the default currency code or an empty symbol, so callers always get a fully populated
 * Price.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.OloDiscountDto
import com.solrivan.services.entities.order.PriceDto
import com.solrivan.services.model.loyalty.LoyaltyEvent
import com.solrivan.services.model.menu.CartMenuType
import kotlinx.serialization.Serializable

/**
 * Represents a price on an Order
 */
@Serializable
data class Price(
    val currencyCode: String,
    val currencySymbol: String,
    val total: Double,
    val subtotal: Double,
    val handlingTotal: Double,
    val shippingTotal: Double,
    val taxTotal: Double,
    val totalSavings: Double,
    val tip: Double?,
    val discount: Double?,
    val giftCardTotal: Double,
    val totalBeforeGiftCard: Double
) {

    companion object {

        const val DEFAULT_CURRENCY = "USD"

        /**
         * Every numeric field defaults to 0.0 when the DTO is null, except discount, which stays
         * null when the chosen discount candidate is null.
         */
        internal fun from(
            price: PriceDto?,
            oloDiscount: OloDiscountDto?,
            cartMenuType: CartMenuType?
        ): Price {
            // Read once because both total and totalBeforeGiftCard need it; for example, total
            // 20.0 with giftCardTotal 5.0 yields totalBeforeGiftCard 25.0.
            val total = price?.total ?: 0.0
            val giftCardTotal = price?.giftCardTotal ?: 0.0
            // Tip and discount each offer choose three candidates: the regular value, the catering
            // value, or both added with nulls counted as 0.0.
            return Price(
                currencyCode = price?.currencyCode ?: DEFAULT_CURRENCY,
                currencySymbol = price?.currencySymbol ?: "",
                total = total,
                subtotal = price?.subtotal ?: 0.0,
                handlingTotal = price?.handlingTotal ?: 0.0,
                shippingTotal = price?.shippingTotal ?: 0.0,
                taxTotal = price?.taxTotal ?: 0.0,
                totalSavings = price?.totalSavings ?: 0.0,
                tip = cartMenuType.choose({ price?.oloTip }, { price?.oloCateringTip }, { (price?.oloTip ?: 0.0) + (price?.oloCateringTip ?: 0.0) }) ?: 0.0,
                discount = cartMenuType.choose({ oloDiscount?.discount }, { oloDiscount?.cateringDiscount }, { (oloDiscount?.discount ?: 0.0) + (oloDiscount?.cateringDiscount ?: 0.0) }),
                giftCardTotal = giftCardTotal,
                totalBeforeGiftCard = total + giftCardTotal
            )
        }

        /**
         * Null or empty strings give 0.0, and text that fails to parse, such as "abc", also gives
         * 0.0 instead of throwing.
         */
        private fun getDoubleValueOrDoubleZero(value: String?): Double {
            return if (value.isNullOrEmpty()) 0.0 else try {
                value.toDouble()
            } catch (e: Exception) {
                0.0
            }
        }

        /**
         * Handling, shipping, savings and gift card amounts are fixed at 0.0, and discount is left
         * null.
         */
        internal fun from(loyaltyEvent: LoyaltyEvent): Price {
            return Price(
                currencyCode = DEFAULT_CURRENCY,
                currencySymbol = " $",
                total = getDoubleValueOrDoubleZero(loyaltyEvent.transactionTotalAmount),
                subtotal = getDoubleValueOrDoubleZero(loyaltyEvent.transactionSubTotalAmount),
                handlingTotal = 0.0,
                shippingTotal = 0.0,
                taxTotal = getDoubleValueOrDoubleZero(loyaltyEvent.transactionTaxAmount),
                totalSavings = 0.0,
                tip = getDoubleValueOrDoubleZero(loyaltyEvent.transactionTipAmount),
                discount = null,
                giftCardTotal = 0.0,
                totalBeforeGiftCard = 0.0,
            )
        }

    }

}

/*
 * Builds a serializable promo code from an optional discount DTO, trying promo fields before
 * catering coupon fields.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.OloDiscountDto
import kotlinx.serialization.Serializable

@Serializable
data class PromoCode(
    val code: String,
    val name: String,
    val amount: Double,
) {
    internal companion object {
        internal fun from(oloDiscount: OloDiscountDto?): PromoCode? {
            if (oloDiscount == null) return null
            // If both field sets are filled, the promo fields win; catering fields are read only
            // when the promo code or description is null.
            return fromEat(oloDiscount) ?: fromCater(oloDiscount)
        }

        private fun fromEat(oloDiscount: OloDiscountDto): PromoCode? {
            val code = oloDiscount.promoCode ?: return null
            val name = oloDiscount.description ?: return null
            // A missing amount becomes 0.0 instead of rejecting the code.
            val amount = oloDiscount.discount ?: 0.0

            return PromoCode(code, name, amount)
        }

        private fun fromCater(oloDiscount: OloDiscountDto): PromoCode? {
            val code = oloDiscount.cateringCouponCode ?: return null
            val name = oloDiscount.cateringCouponDescription ?: return null
            val amount = oloDiscount.cateringDiscount ?: 0.0

            return PromoCode(code, name, amount)
        }
    }
}

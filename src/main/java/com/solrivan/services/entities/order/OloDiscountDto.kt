package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The promo code applied to the eat basket and the coupon applied to the catering basket.
 */
@Serializable
data class OloDiscountDto(
    @SerialName("PromoCode") val promoCode: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("Discount") val discount: Double? = null,
    @SerialName("CateringCouponCode") val cateringCouponCode: String? = null,
    @SerialName("CateringCouponDescription") val cateringCouponDescription: String? = null,
    @SerialName("CateringDiscount") val cateringDiscount: Double? = null,
)

/*
 * Serializable request body carrying a coupon code under the JSON key couponcode.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromoCodeRequest(
    @SerialName("couponcode")
    val couponCode: String
)

/*
 * Serializable result of one redeem calculation, with discount and points totals and cart items.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * cartItems maps to the key "cart", and a missing validationText decodes as null.
 */
@Serializable
data class LoyaltyRedeemCalculatorOption(
    val totalDiscountAmount: Double,
    val totalPointsRedeemed: Int,
    val totalRetailDiscountAmount: Double,
    val requestedPointsToRedeem: Int?,
    val bonusRewardsRedeemed: List<LoyaltyRedeemCalculatorReceivedReward>,
    @SerialName("cart")
    val cartItems: List<RedeemCartItem>,
    val validationText: String? = null
)

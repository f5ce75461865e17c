/*
 * Describes one cart line in a loyalty redemption: points, quantity, amounts and the split between
 * points and bonus-reward discounts, as kotlinx-serializable data.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key bonusRewardAppliedId maps to bonusRewardAppliedIds, which defaults to null, so
 * input may omit it.
 */
@Serializable
data class RedeemCartItem(
    val productChainId: String,
    val posId: String,
    val points: Int,
    val pointsRedeemed: Int,
    val amount: Double,
    val cartLineItem: String?,
    val quantity: Int,
    @SerialName("bonusRewardAppliedId")
    val bonusRewardAppliedIds: List<LoyaltyBonusRewardAppliedId>? = null,
    val bonusRewardDiscountAmount: Double,
    val pointsDiscountAmount: Double,
    val redemptionType: String,
)

/*
 * Serializable redeem option pairing a points amount, sent as a JSON string, with rewards to
 * redeem.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyRedeemCalculatorSendRedeemOption(
    val pointsToRedeem: String,
    val bonusRewardsToRedeem: List<LoyaltyRedeemCalculatorReward>
)

/*
 * Serializable value pairing a bonus reward's identifier with the discount amount it applied.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyBonusRewardAppliedId(
    val bonusRewardId: String,
    val bonusRewardDiscountAmount: Double
)

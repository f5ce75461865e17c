/*
 * Serializable record of one received bonus reward and the discount amount it carries.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key bonusRewardId is read into and written from rewardId.
 */
@Serializable
data class LoyaltyRedeemCalculatorReceivedReward(
    @SerialName("bonusRewardId")
    val rewardId: String,
    val bonusRewardDiscountAmount: Double
)

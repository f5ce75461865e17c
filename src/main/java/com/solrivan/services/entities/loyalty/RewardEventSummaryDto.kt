/*
 * Carries six reward-event counts between components, serializable through kotlinx.serialization.
 */
package com.solrivan.services.entities.loyalty

import kotlinx.serialization.Serializable

/**
 * Every count is nullable, so readers must handle null before doing arithmetic.
 */
@Serializable
data class RewardEventSummaryDto(
    val purchaseTransactions: Int?,
    val pegsEarned: Int?,
    val pegsRedeemed: Int?,
    val transactionsAllowedToEarn: Int?,
    val pegsAllowedToEarn: Int?,
    val pegsAllowedToRedeem: Int?
)

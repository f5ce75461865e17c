/*
 * Serializable record of one month's loyalty points earned, redeemed, returned and expired.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class RewardMonthSummary(
    val month: Int,
    val pointsEarned: Int,
    val pointsRedeemed: Int,
    val pointsReturned: Int,
    val pointsExpired: Int
)

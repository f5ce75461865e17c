/*
 * Serializable loyalty point totals for earned, redeemed, returned and expired points, with a
 * per-year breakdown as a list of RewardYearSummary.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class RewardPointsSummary(
    val pointsEarnedTotal: Int,
    val pointsRedeemedTotal: Int,
    val pointsReturnedTotal: Int,
    val pointsExpiredTotal: Int,
    val years: List<RewardYearSummary>
)

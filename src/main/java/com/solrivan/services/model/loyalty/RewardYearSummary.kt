/*
 * Serializable data holding one year's point totals (earned, redeemed, returned, expired)
 * alongside its list of monthly summaries; nothing here checks that the yearly totals match the
 * monthly ones.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable data class RewardYearSummary(
    val year: Int,
    val pointsEarnedYear: Int,
    val pointsRedeemedYear: Int,
    val pointsReturnedYear: Int,
    val pointsExpiredYear: Int,
    val months: List<RewardMonthSummary>,
)

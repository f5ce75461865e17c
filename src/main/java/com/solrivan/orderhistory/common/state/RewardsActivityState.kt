/*
 * Holds the rewards activity screen's state; every field has a default, so RewardsActivityState()
 * gives an empty, not-loading state.
 */
package com.solrivan.orderhistory.common.state

import com.solrivan.domain.entities.rewards.LoyaltyEventData

import java.time.LocalDate

data class RewardsActivityState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val memberSince: LocalDate? = null,
    val rewardsActivity: List<LoyaltyEventData> = emptyList(),
)

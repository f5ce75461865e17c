/*
 * Carries the loyalty account screen's state: reward config, loading flag, and nullable name,
 * earned level and peg count.
 */
package com.solrivan.rewards.ui.shared.state

import com.solrivan.ui.UiState

data class LoyaltyAccountUiState(
    val config: PegRewardConfig = PegRewardConfig(),
    val isLoading: Boolean = false,
    val firstName: String? = null,
    val earnedLevel: Int? = null,
    val pegCount: Int? = null,
): UiState

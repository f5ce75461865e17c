/*
 * Immutable state for a reward detail screen that starts in loading, with empty text and zero
 * points until real data is copied in.
 */
package com.solrivan.rewards.levelitemdetail.state

import com.solrivan.ui.UiState

data class RewardsLevelItemDetailUiState(
    val rewardName: String = "",
    val rewardDescription: String = "",
    val imageUrl: String = "",
    val rewardPoints: Int = 0,
    val pointsNeeded: Int = 0,
    val buttonAvailableReward: String = "",
    val buttonUnavailableReward: String = "",
    val isRewardAvailable: Boolean = false,
    val isLoading: Boolean = true,
    val isOrderInProgress: Boolean = false,
) : UiState

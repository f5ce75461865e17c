package com.solrivan.rewards.landing.state

import com.solrivan.domain.entities.rewards.PausedAccountData
import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.rewards.common.state.RewardsUiState
import com.solrivan.services.model.content.ContentSection
import com.solrivan.ui.UiState

/**
 * Represents the observable UI state for the Rewards landing screen.
 */
data class RewardsLandingUiState(
    val rewardsState: RewardsUiState = RewardsUiState(),
    val isLoadingLoggedOutContent: Boolean = false,
    val loggedOutContent: List<ContentSection> = emptyList(),
    val pausedAccountData: PausedAccountData = PausedAccountData(),
    val rewardsFAQsData: RewardsFAQsData = RewardsFAQsData(),
) : UiState

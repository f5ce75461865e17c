/*
 * Immutable screen state whose defaults describe a loading screen with an empty reward and no
 * order in progress.
 */
package com.solrivan.rewards.itemdetail.state

import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.ui.UiState

data class RewardsItemDetailUiState(
    val customerReward: CustomerRewardData = CustomerRewardData(),
    val isLoading: Boolean = true,
    val orderInProgress: Boolean = false,
    val isRedemptionEngineV2Enabled: Boolean = false
): UiState

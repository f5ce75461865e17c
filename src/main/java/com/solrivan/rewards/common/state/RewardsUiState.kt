/*
 * Holds a single immutable snapshot of rewards screen state as a data class implementing UiState,
 * so changes come from copy with new values. Defaults describe a starting point: nothing loading,
 * the user counted as logged in, no customer, account or rewards data, AccountStatus.UNKNOWN, and
 * every boolean option off.
 */
package com.solrivan.rewards.common.state

import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.domain.entities.rewards.RewardDetailContent
import com.solrivan.rewards.ui.shared.state.LoyaltyAccountUiState
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.ui.UiState

/**
 * customerRewards defaults to null rather than an empty list, so a null value and an empty list
 * are distinct states.
 */
data class RewardsUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isUserLoggedIn: Boolean = true,
    val customerId: String? = null,
    val customerRewards: List<CustomerRewardData>? = null,
    val rewardDetailContent: RewardDetailContent = RewardDetailContent(),
    val promoCard3: RewardsContentPromoCard3 = RewardsContentPromoCard3(),
    val loyaltyUiState: LoyaltyAccountUiState = LoyaltyAccountUiState(),
    val spinGameUrl: String? = null,
    val canRedeemPegLevelReward: Boolean = false,
    val rewardDonateEnabled: Boolean = false,
    val rewardGameActive: Boolean = false,
    val rewardsStatus: AccountStatus = AccountStatus.UNKNOWN,
    val loyaltyAcoount: LoyaltyAccount? = null,
    val isRedemptionEngineV2Enabled: Boolean = false,
    val hasFirstTier: Boolean = false,
    val showRefreshing: Boolean = false,
) : UiState

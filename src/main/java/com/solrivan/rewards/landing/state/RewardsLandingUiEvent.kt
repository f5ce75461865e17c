/*
 * User actions the landing screen dispatches to its view model; being sealed, a when over them can
 * be exhaustive.
 */
package com.solrivan.rewards.landing.state

import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.domain.entities.rewards.PegRewardData
import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.ui.UiEvent

sealed interface RewardsLandingUiEvent : UiEvent {

    data class ExpandFAQsSection(val id: String, val expand: Boolean) : RewardsLandingUiEvent

    /**
     * Carries a shared rewards event through the landing screen's single dispatch path.
     */
    data class RewardsEvent(val event: RewardsUiEvent) : RewardsLandingUiEvent

    data class SelectPegRewards(val item: PegRewardData) : RewardsLandingUiEvent

    data class SelectBonusReward(val item: CustomerRewardData) : RewardsLandingUiEvent

    data class GoToBonusGame(val url: String) : RewardsLandingUiEvent

    data object ViewRewardsPage: RewardsLandingUiEvent

    data object GoToRewardsQR: RewardsLandingUiEvent
}

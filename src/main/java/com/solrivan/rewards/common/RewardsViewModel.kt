/*
 * Builds the rewards screen's single RewardsUiState by merging several observed streams, each
 * collected in its own coroutine started from init. Each collector writes only its own fields
 * through setState with copy, so the collectors run side by side without overwriting one another.
 * Refresh events start a one-shot account refresh that toggles the refreshing flags around the
 * call. Reward detail content is combined with the view model's own state, so the first-tier check
 * reruns when either the content or the peg count changes. Navigation calls are forwarded to the
 * injected navigator through class delegation.
 */
package com.solrivan.rewards.common

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.observer.rewards.ObserveBonusRewardDetailContent
import com.solrivan.domain.observer.rewards.ObserveGameUrl
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.orderhistory.common.state.RewardsUiEffect
import com.solrivan.rewards.common.state.RewardsContentPromoCard3
import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.rewards.common.state.RewardsUiState
import com.solrivan.rewards.ui.shared.LoyaltyAccountViewModelDelegate
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.ui.BaseViewModel
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * pegTrackerDelegate and navigator are plain constructor parameters, not properties: the first is
 * used only in init and the second only for the Navigator delegation.
 */
class RewardsViewModel(
    private val dispatchers: CoroutineDispatchers,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val rewardsRefreshAccount: RewardsRefreshAccount,
    private val observeBonusRewardDetailContent: ObserveBonusRewardDetailContent,
    private val observeAvailableRewards: ObserveAvailableRewards,
    private val featureFlagRepository: FeatureFlagRepository,
    private val observeGameUrl: ObserveGameUrl,
    pegTrackerDelegate: LoyaltyAccountViewModelDelegate,
    navigator: Navigator
) : BaseViewModel<RewardsUiState, RewardsUiEvent, RewardsUiEffect>(
    RewardsUiState()
), Navigator by navigator {

    companion object {
        private val logger = logging()
    }

    init {
        collectEvents()
        collectRewards()
        collectGameUrl()
        collectLoyaltyAccount()
        collectRewardDetailContent()
        collectRewardsDummyData()
        // The lambda stores each value from the delegate in loyaltyUiState, and
        // collectRewardDetailContent reads pegCount from it.
        delegateState(
            pegTrackerDelegate,
            dispatchers.computation
        ) { copy(loyaltyUiState = it) }
        collectFeatureFlags()
    }

    private fun collectGameUrl() = viewModelScope.launch(dispatchers.computation) {
        observeGameUrl.invoke(Unit).flow.collect { gameUrl ->
            setState { copy(spinGameUrl = gameUrl) }
        }
    }

    /**
     * Refresh is the only event handled, and it uses the default showRefreshing of true.
     */
    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                RewardsUiEvent.Refresh -> refresh()
            }
        }
    }

    /**
     * A failed refresh is only logged, so isRefreshing and showRefreshing still return to false
     * after any result.
     */
    private fun refresh(showRefreshing: Boolean = true) =
        viewModelScope.launch(dispatchers.io) {
            setState { copy(isRefreshing = true, showRefreshing = showRefreshing) }
            rewardsRefreshAccount.executeSync(Unit).exceptionOrNull()?.let { error ->
                logger.e(error) { "Refresh account failed" }
            }
            setState { copy(isRefreshing = false, showRefreshing = false) }
        }

    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        // Rewards without a couponCode are dropped, and collectLatest cancels a pending state
        // write when a newer list arrives.
        observeAvailableRewards(Unit).flow
            .map { rewards -> rewards.filter { it.couponCode != null } }
            .collectLatest { filteredRewards ->
                setState { copy(customerRewards = filteredRewards) }
            }
    }

    private fun collectLoyaltyAccount() = viewModelScope.launch(dispatchers.computation) {
        // A null account means logged out: customerId becomes null and rewardsStatus falls back to
        // UNKNOWN.
        observeLoyaltyAccountState.accountFlow.collect {
            setState {
                copy(
                    isUserLoggedIn = it != null,
                    customerId = it?.externalCustomerId,
                    rewardsStatus = it?.status ?: AccountStatus.UNKNOWN,
                    loyaltyAcoount = it
                )
            }
        }
    }

    // Fills the third promo card with fixed placeholder content
    private fun collectRewardsDummyData() {
        viewModelScope.launch(dispatchers.computation) {
            setState {
                copy(
                    promoCard3 = RewardsContentPromoCard3(
                        id = "idPromo3",
                        text = "Understand the Program",
                    )
                )
            }
        }
    }

    private fun collectRewardDetailContent() {
        viewModelScope.launch(dispatchers.computation) {
            // Because of the comparator, state passes through only when pegCount differs from the
            // last value let through. This keeps this collector's own setState from retriggering
            // it. combine waits until both flows have emitted once.
            combine(
                observeBonusRewardDetailContent.invoke(Unit).flow,
                state.distinctUntilChanged { old, new -> old.loyaltyUiState.pegCount == new.loyaltyUiState.pegCount }
            ) { detailContent, currentState ->
                return@combine Pair(detailContent, currentState.loyaltyUiState)
            }.collect { (detailContent, loyaltyState) ->
                val currentPegs = (loyaltyState.pegCount ?: 0)
                // Amounts that do not parse as Int are skipped, and with no numeric amounts the
                // minimum is 0, so hasFirstTier is true. For example, with amounts "5", "10" and
                // "x" the minimum is 5. A peg count of 7 gives true, 3 gives false, and null
                // counts as 0 and gives false.
                val minPegsRequired = detailContent.pegRewardsData.levelItems
                    .mapNotNull { it.rewardAmount.toIntOrNull() }
                    .minOrNull() ?: 0

                setState {
                    copy(
                        rewardDetailContent = detailContent,
                        hasFirstTier = currentPegs >= minPegsRequired
                    )
                }
            }
        }
    }

    private fun collectFeatureFlags() {
        // No dispatcher is passed, so this runs on viewModelScope's own dispatcher, unlike the
        // other collectors.
        viewModelScope.launch {
            featureFlagRepository.observeMultiple(
                setOf(
                    CbFeatureFlag.REWARD_DONATE_ENABLED,
                    CbFeatureFlag.REWARD_GAME_ACTIVE,
                    CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED
                )
            )
                .map { it.toMap() }
                .collect { flags ->
                    setState {
                        // The map is keyed by each flag's key, and a flag absent from it is
                        // treated as false.
                        copy(
                            rewardDonateEnabled =
                                flags[CbFeatureFlag.REWARD_DONATE_ENABLED.key] ?: false,
                            rewardGameActive =
                                flags[CbFeatureFlag.REWARD_GAME_ACTIVE.key] ?: false,
                            isRedemptionEngineV2Enabled =
                                flags[CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED.key] ?: false
                        )
                    }
                }
        }
    }

}

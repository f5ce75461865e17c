/*
 * Builds the detail screen state for one customer reward through three coroutines started in init.
 * The first copies the matching reward out of the shared rewards state. The second marks an order
 * in progress from the cart summary. The third tracks the redemption engine v2 flag. All three
 * write into one RewardsItemDetailUiState through setState, and each changes only its own fields.
 */
package com.solrivan.rewards.itemdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.rewards.itemdetail.state.RewardsItemDetailUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RewardsItemDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val rewardsViewModel: RewardsViewModel,
    private val observeCartSummary: ObserveCartSummary,
    private val dispatchers: CoroutineDispatchers,
    private val featureFlagRepository: FeatureFlagRepository,
    navigator: Navigator,
) : BaseViewModel<RewardsItemDetailUiState, RewardsUiEvent, UiEffect>(initialState = RewardsItemDetailUiState()),
    Navigator by navigator {

    /**
     * Read on every access. If the navigation argument is absent, this is null and no reward ever
     * matches.
     */
    private val customerRewardId: String?
        get() = savedStateHandle["customerReward"]

    init {
        getCustomerRewardData()
        collectCartSummary()
        collectFeatureFlags()
    }

    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.computation) {
            observeCartSummary().collect { summary ->
                setState {
                    // Any non-null summary counts as an order in progress, and null means there is
                    // none.
                    copy(orderInProgress = summary != null)
                }
            }
        }
    }

    private fun collectFeatureFlags() {
        viewModelScope.launch {
            featureFlagRepository
                .observe(CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED)
                .collect { enabled ->
                    setState { copy(isRedemptionEngineV2Enabled = enabled) }
                }
        }
    }

    private fun getCustomerRewardData(): Job = viewModelScope.launch(dispatchers.io) {

        // Runs for the view model's lifetime, so each new emission of the shared rewards state
        // refreshes the shown reward.
        rewardsViewModel.state.collect { state ->

            // Find the reward whose id matches the one passed in navigation arguments
            val data = state.customerRewards?.firstOrNull { "${it.id}" == customerRewardId }

            // With no match the state is left untouched, so isLoading is not cleared.
            data?.let { value ->

                setState {
                    copy(
                        customerReward = value,
                        isLoading = false
                    )
                }
            }
        }
    }
}

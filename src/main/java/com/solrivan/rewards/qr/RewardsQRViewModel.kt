/*
 * Runs the Rewards QR screen by passing its UI events to a RewardsViewModel and copying loyalty
 * account data into screen state. Both collectors start in init and run in viewModelScope, so they
 * stop when this view model is cleared. Navigation calls are handed to the injected navigator.
 */
package com.solrivan.rewards.qr

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.rewards.qr.state.RewardsQRUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel for the Rewards QR screen.
 */
class RewardsQRViewModel(
    private val rewardsViewModel: RewardsViewModel,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<RewardsQRUiState, RewardsUiEvent, UiEffect>(
        initialState = RewardsQRUiState(),
    ),
    Navigator by navigator {
    init {
        // Each call launches its own coroutine and returns at once, so neither collector waits on
        // the other.
        collectEvents()
        collectMemberInfo()
    }

    private fun collectEvents(): Job =
        viewModelScope.launch {
            events.collect { event ->
                rewardsViewModel.dispatch(event)
            }
        }

    private fun collectMemberInfo(): Job =
        viewModelScope.launch(dispatchers.io) {
            observeLoyaltyAccountState.accountFlow.collect { account ->
                setState {
                    copy(
                        memberEmail = account?.email,
                        memberName = account?.name,
                        memberSince = account?.enrolledDate?.take(4),
                    )
                }
            }
        }
}

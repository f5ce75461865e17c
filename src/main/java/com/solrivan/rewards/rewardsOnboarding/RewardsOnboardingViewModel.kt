/*
 * Loads loyalty onboarding cards into UI state and leaves the onboarding route if loading fails.
 * Collection starts from init on the IO dispatcher in viewModelScope, and each LoadingStatus
 * becomes a state update. Loading sets the flag, Success stores the cards and clears the flag, and
 * Failure logs the error, clears the flag and pops the onboarding destination. Other navigation
 * calls are delegated to the injected navigator.
 */
package com.solrivan.rewards.rewardsOnboarding

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.observer.rewards.ObserveLoyaltyOnboardingContent
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.RewardsOnboardingDestination
import com.solrivan.rewards.rewardsOnboarding.state.RewardsOnboardingUiEvent
import com.solrivan.rewards.rewardsOnboarding.state.RewardsOnboardingUiState
import com.solrivan.services.model.content.LoyaltyOnboardingCard
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber

class RewardsOnboardingViewModel(
    private val dispatchers: CoroutineDispatchers,
    private val observeOnboardingContent: ObserveLoyaltyOnboardingContent,
    private val navigator: Navigator,
) : BaseViewModel<RewardsOnboardingUiState, RewardsOnboardingUiEvent, UiEffect>(
    initialState = RewardsOnboardingUiState(),
), Navigator by navigator {

    private val contentLoadStatus: Flow<LoadingStatus<List<LoyaltyOnboardingCard>>> =
        observeOnboardingContent(0L).flow

    /**
     * This init block must stay below contentLoadStatus, because Kotlin runs initialisers in
     * declaration order and the flow would still be null here otherwise.
     */
    init {
        collectOnboardingContent()
    }

    private fun collectOnboardingContent(): Job =
        viewModelScope.launch(dispatchers.io) {
            contentLoadStatus.collect { loadStatus ->
                when (loadStatus) {
                    LoadingStatus.Loading -> {
                        setState { copy(isLoading = true) }
                    }

                    is LoadingStatus.Success -> {
                        // Only Success replaces cards, so Loading and Failure keep any list that
                        // was already loaded.
                        setState { copy(cards = loadStatus.value, isLoading = false) }
                    }

                    is LoadingStatus.Failure -> {
                        Timber.e(loadStatus.cause, "Failed to load onboarding content")
                        setState { copy(isLoading = false) }
                        dismiss()
                    }
                }
            }
        }

    fun dismiss() {
        navigator.popUpTo(RewardsOnboardingDestination.route(), true)
    }
}

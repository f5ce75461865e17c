/*
 * Turns user events from the rewards landing screen into navigation, analytics calls and state
 * changes, and builds one UI state from several sources. The constructor starts five coroutines in
 * viewModelScope. One handles events, and four each collect a flow and copy its values into the
 * state: the shared rewards state, logged-out content, paused-account content and FAQ data. Screen
 * changes go through the delegated Navigator. Which FAQ sections are open is kept as a set of ids
 * inside the FAQ data, and that set is rebuilt on each toggle.
 */
package com.solrivan.rewards.landing

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.domain.observer.rewards.ObserveLoggedOutRewardsContent
import com.solrivan.domain.observer.rewards.ObservePausedAccountContent
import com.solrivan.domain.observer.rewards.ObserveRewardsFAQContent
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.destination.RewardsGameDestination
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.rewards.destination.RewardsLevelItemDetailDestination
import com.solrivan.rewards.destination.RewardsQRDestination
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.rewards.landing.state.RewardsLandingUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RewardsLandingViewModel(
    private val rewardsViewModel: RewardsViewModel,
    private val analyticsRepository: AnalyticsRepository,
    private val observeLoggedOutRewardContent: ObserveLoggedOutRewardsContent,
    private val observePausedAccountContent: ObservePausedAccountContent,
    private val observeRewardsFAQContent: ObserveRewardsFAQContent,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<RewardsLandingUiState, RewardsLandingUiEvent, UiEffect>(RewardsLandingUiState()),
    Navigator by navigator {

    /**
     * Each collector runs in its own coroutine, so a slow or never-ending flow does not hold up
     * the others; all of them run until viewModelScope is cancelled.
     */
    init {
        collectEvents()
        collectRewardsState()
        collectLoggedOutContent()
        collectPausedAccountContent()
        collectRewardsFAQsData()
    }

    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                // Navigation is requested before the analytics call, and both run in this same
                // event coroutine.
                RewardsLandingUiEvent.GoToRewardsQR -> {
                    navigate(RewardsQRDestination.route())
                    analyticsRepository.logSelectQRCode()
                }

                RewardsLandingUiEvent.ViewRewardsPage -> {
                    analyticsRepository.logSelectRewardsPage()
                }

                is RewardsLandingUiEvent.GoToBonusGame -> {
                    navigate(RewardsGameDestination.route())
                }

                is RewardsLandingUiEvent.RewardsEvent -> {
                    // The wrapped event goes to the shared rewards view model, and any state it
                    // produces comes back through collectRewardsState.
                    rewardsViewModel.dispatch(event = event.event)
                }

                is RewardsLandingUiEvent.SelectBonusReward -> {
                    // The item id is turned into a string to build the detail route.
                    navigate(
                        RewardsItemDetailDestination.createRewardsItemRoute(
                            id = event.item.id.toString()
                        )
                    )
                    analyticsRepository.logSelectBonusReward(event.item.name)
                }

                is RewardsLandingUiEvent.SelectPegRewards -> {
                    navigate(
                        RewardsLevelItemDetailDestination.createRewardsLevelItemRoute(
                            rewardData = event.item
                        )
                    )
                    analyticsRepository.logSelectPegReward(event.item.name, event.item.rewardAmount)
                }

                is RewardsLandingUiEvent.ExpandFAQsSection -> {
                    onExpandFAQSection(id = event.id, expand = event.expand)
                }
            }
        }
    }

    private fun collectRewardsFAQsData() {
        viewModelScope.launch(dispatchers.computation) {
            // collectLatest drops work for an older value when a newer one arrives. Each emission
            // replaces the whole FAQ data, including its expandedSet, so open sections follow the
            // set carried by the new value.
            observeRewardsFAQContent(Unit).flow.collectLatest {
                setState { copy(rewardsFAQsData = it) }
            }
        }
    }

    private fun onExpandFAQSection(id: String, expand: Boolean) {
        viewModelScope.launch(
            dispatchers.io
        ) {
            // The lambda reads rewardsFAQsData from the state it is given, so the toggle is
            // applied to the FAQ data current when it runs.
            setState {
                val currentData = rewardsFAQsData
                // The set is copied so the previous state's set is left untouched. Example: with
                // {"a"}, expanding "b" gives {"a","b"}, and collapsing "a" then gives {"b"}.
                // Adding an id already present or removing one that is absent leaves the set
                // unchanged.
                val newSet = currentData.expandedSet.toMutableSet()

                if (expand) {
                    newSet.add(id)
                } else {
                    newSet.remove(id)
                }

                // Every field is copied from the current data and only expandedSet changes, so
                // questions and style stay as they were.
                val newData = RewardsFAQsData(
                    id = currentData.id,
                    onPressAction = currentData.onPressAction,
                    hideOnLoggedIn = currentData.hideOnLoggedIn,
                    style = currentData.style,
                    questions = currentData.questions,
                    expandedSet = newSet
                )

                copy(rewardsFAQsData = newData)
            }
        }
    }

    private fun collectRewardsState() = viewModelScope.launch(dispatchers.io) {
        rewardsViewModel.state.collect {
            // Each emission of the shared rewards state replaces rewardsState as a whole.
            setState { copy(rewardsState = it) }
        }
    }

    private fun collectLoggedOutContent() = viewModelScope.launch(dispatchers.io) {
        observeLoggedOutRewardContent(0L).flow.collect { state ->
            when (state) {
                is LoadingStatus.Loading -> {
                    // Existing loggedOutContent is kept while loading, so earlier content stays
                    // visible under the spinner.
                    setState { copy(isLoadingLoggedOutContent = true) }
                }

                is LoadingStatus.Success -> {
                    // On success, the spinner flag and the content are updated together in one
                    // state change.
                    setState {
                        copy(
                            isLoadingLoggedOutContent = false,
                            loggedOutContent = state.value
                        )
                    }
                }

                is LoadingStatus.Failure -> {
                    // A failure only clears the spinner, so the last successful loggedOutContent
                    // stay on screen.
                    setState { copy(isLoadingLoggedOutContent = false) }
                }
            }
        }
    }

    private fun collectPausedAccountContent() {
        viewModelScope.launch(dispatchers.computation) {
            // Each emission replaces pausedAccountData, and a newer value cancels any pending
            // update for an older one.
            observePausedAccountContent(Unit).flow.collectLatest {
                setState { copy(pausedAccountData = it) }
            }
        }
    }
}

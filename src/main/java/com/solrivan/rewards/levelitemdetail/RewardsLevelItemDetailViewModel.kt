/*
 * Shows the detail screen for one reward, chosen by the "levelItemId" saved-state argument, and
 * handles the start-order event. The init block launches three coroutines that run side by side.
 * The first watches the shared rewards state and fills in the reward's text, image, points and
 * availability. The second watches the cart summary and sets whether an order is in progress. The
 * third handles events, and its start-order branch reads the flag that the cart coroutine writes.
 */
package com.solrivan.rewards.levelitemdetail

import android.text.Html
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.rewards.PegRewardData
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.levelitemdetail.state.RewardsLevelItemDetailEvent
import com.solrivan.rewards.levelitemdetail.state.RewardsLevelItemDetailUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.launch

class RewardsLevelItemDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val rewardsViewModel: RewardsViewModel,
    private val observeCartSummary: ObserveCartSummary,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator
) : BaseViewModel<RewardsLevelItemDetailUiState, RewardsLevelItemDetailEvent, UiEffect>(RewardsLevelItemDetailUiState()),
    Navigator by navigator {

    /**
     * Read from the handle on every access, not cached. If no card has this id, the reward state
     * is never filled in.
     */
    private val pegRewardId: String?
        get() = savedStateHandle.get<String>("levelItemId")

    init {
        getPegRewardData()
        collectEvents()
        collectCartSummary()
    }

    private fun collectEvents() {
        viewModelScope.launch {
            events.collect {
                when (it) {
                    RewardsLevelItemDetailEvent.StartOrder -> {
                        // Uses the in-progress flag last written by collectCartSummary. With an
                        // active cart the user goes to the menu; otherwise a new order starts.
                        if (state.value.isOrderInProgress) {
                            navigate(MenuOrderDestination.orderRoute())
                        } else {
                            navigate(OrderStartDestination.orderStartRoute())
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs again on each rewards state emission, so later changes to the reward or the peg count
     * update the screen.
     */
    private fun getPegRewardData() = viewModelScope.launch(dispatchers.io) {
        rewardsViewModel.state.collect{
            val cards = mutableListOf<PegRewardData>()
            it.rewardDetailContent.pegRewardsData.levelItems.forEach { item ->
                cards.addAll(item.pegRewardsCards)
            }

            val pegReward = cards.firstOrNull { it.id == pegRewardId }

            pegReward?.let {pegRewardData ->
                val unlockAmount = pegRewardData.rewardAmount.filter { it.isDigit() }.toIntOrNull() ?: 0
                val pegReward = Html.fromHtml(pegRewardData.description, Html.FROM_HTML_MODE_COMPACT).toString()
                val rewardsAvailable = it.loyaltyUiState.pegCount ?: 0
                // Points still missing, never below zero. Unlocking at 12 with 5 pegs gives 7, and
                // with 15 pegs gives 0. Equal counts mark the reward available.
                val eligibilityMessage = (unlockAmount - rewardsAvailable).coerceAtLeast(0)

                setState {
                    this.copy(
                        rewardName = pegRewardData.name,
                        rewardDescription = pegReward,
                        imageUrl = pegRewardData.image,
                        rewardPoints = unlockAmount,
                        pointsNeeded = eligibilityMessage,
                        buttonAvailableReward = pegRewardData.buttonAvailableReward,
                        buttonUnavailableReward = pegRewardData.buttonUnavailableReward,
                        isRewardAvailable = rewardsAvailable >= unlockAmount,
                        isLoading = false
                    )
                }
            }
        }
    }

    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.computation) {
            // A null summary means there is no cart, so the flag is false. Any non-null summary
            // marks an order as in progress.
            observeCartSummary().collect { cartSummary ->
                setState { copy(isOrderInProgress = cartSummary != null) }
            }
        }
    }

}

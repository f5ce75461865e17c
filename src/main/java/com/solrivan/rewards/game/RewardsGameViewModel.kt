/*
 * Decides where the rewards game entry leads: it takes the first game URL emitted and either opens
 * it in a web view or falls back to the rewards screen. The work is launched from init, so it runs
 * once per view model instance, on the computation dispatcher in viewModelScope, and stops if the
 * view model is cleared first. Navigation calls go to the delegated navigator.
 */
package com.solrivan.rewards.game

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveGameUrl
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.rewards.destination.RewardsDestination
import com.solrivan.rewards.destination.RewardsLandingDestination
import com.solrivan.rewards.game.state.RewardsGameUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.webview.destination.WebviewDestination
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RewardsGameViewModel(
    private val analyticsRepository: AnalyticsRepository,
    private val observeGameUrl: ObserveGameUrl,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<RewardsGameUiState, RewardsUiEvent, UiEffect>(initialState = RewardsGameUiState),
    Navigator by navigator {

    init {
        collectGameUrl()
    }

    private fun collectGameUrl() = viewModelScope.launch(dispatchers.computation) {
        // first() suspends until one value arrives and then stops collecting; a null value takes
        // the fallback branch below.
        val gameUrl = observeGameUrl(Unit).flow
            .first()

        logger.debug { "Game url: $gameUrl" }

        // The game's page pops up to the rewards landing screen, which stays on the stack, so back
        // returns to it; without a URL, rewards opens again.
        gameUrl?.let {
            // Logged only when a URL exists.
            analyticsRepository.logSelectPromotionOverlay()
            navigate(
                WebviewDestination.route(
                    url = it,
                    title = "",
                )
            ) {
                popUpTo(RewardsLandingDestination.route())
            }
        } ?: navigate(RewardsDestination.route()) {
            popUpTo(RewardsDestination.route())
        }
    }

    companion object {
        /**
         * One logger shared by every instance.
         */
        private val logger = logging()
    }
}

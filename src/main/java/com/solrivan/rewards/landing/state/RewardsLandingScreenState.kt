/*
 * Wraps the landing view model, exposing its state flow and forwarding events and navigation
 * routes to it.
 */
package com.solrivan.rewards.landing.state

import com.solrivan.navigation.Navigator
import com.solrivan.rewards.landing.RewardsLandingViewModel

import kotlinx.coroutines.flow.StateFlow

class RewardsLandingScreenState(
    private val viewModel: RewardsLandingViewModel
) {
    val uiState: StateFlow<RewardsLandingUiState> = viewModel.state

    /**
     * Requires the view model to also implement Navigator, or the cast throws.
     */
    val navigate: (String) -> Unit = { route -> (viewModel as Navigator).navigate(route) }

    fun dispatch(event: RewardsLandingUiEvent) {
        viewModel.dispatch(event)
    }

}

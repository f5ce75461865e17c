/*
 * Adapts RewardsGameViewModel for composables as its state flow plus navigation lambdas built once
 * per instance.
 */
package com.solrivan.rewards.game.state

import com.solrivan.navigation.Navigator
import com.solrivan.rewards.game.RewardsGameViewModel

import kotlinx.coroutines.flow.StateFlow

class RewardsGameScreenState(private val viewModel: RewardsGameViewModel) {

    val uiState: StateFlow<RewardsGameUiState> = viewModel.state

    /**
     * The cast throws ClassCastException unless the view model implements Navigator.
     */
    val onNavigate: (String) -> Unit = { route: String ->
        (viewModel as Navigator).navigate(route)
    }

    val onNavigateUp: () -> Unit = {
        viewModel.navigateUp()
    }
}

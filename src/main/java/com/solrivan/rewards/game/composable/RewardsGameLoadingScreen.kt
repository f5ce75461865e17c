/*
 * Connects the screen state holder to RewardsGameLoadingContent, and by default builds that holder
 * from a view model that Koin provides.
 */
package com.solrivan.rewards.game.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState

import com.solrivan.rewards.game.state.RewardsGameScreenState
import com.solrivan.rewards.game.state.rememberRewardsGameScreenState

@Composable
fun RewardsGameLoadingScreen(
    state: RewardsGameScreenState = rememberRewardsGameScreenState()
) {
    // collectAsState makes each new StateFlow value recompose the content.
    val uiState by state.uiState.collectAsState()
    RewardsGameLoadingContent(
        state = uiState,
        onNavigate = state.onNavigate,
        onNavigateUp = state.onNavigateUp
    )
}

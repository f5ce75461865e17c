/*
 * Connects the QR screen to navigation: it observes the screen state's UI state and passes it,
 * with the up-navigation callback, to RewardsQRContent.
 */
package com.solrivan.rewards.qr.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.rewards.qr.state.RewardsQRScreenState
import com.solrivan.rewards.qr.state.rememberRewardsQRScreenState

@Composable
fun RewardsQRScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: RewardsQRScreenState = rememberRewardsQRScreenState(navController, backstackEntry)
) {
    // Collecting without an initial value needs a StateFlow, and each emission recomposes the
    // screen.
    val uiState by screenState.uiState.collectAsState()

    RewardsQRContent(state = uiState, onNavigateUp = screenState.onNavigateUp)
}

/*
 * Shows the earned-pegs screen: it collects the state holder's UI state and hands its pegs, plus
 * the holder's navigate-up and navigate functions, to the content composable.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.orderhistory.ui.list.state.YouEarnedPegsScreenState
import com.solrivan.orderhistory.ui.list.state.rememberYouEarnedPegsScreenState

@Composable
fun YouEarnedPegsScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    state: YouEarnedPegsScreenState = rememberYouEarnedPegsScreenState(navController, backstackEntry),
) {
    // Recomposes whenever the flow emits a new state.
    val uiState by state.uiState.collectAsState()
    YouEarnedPegsContent(
        uiState.pegs,
        state::navigateUp,
        state::navigate,
    )
}

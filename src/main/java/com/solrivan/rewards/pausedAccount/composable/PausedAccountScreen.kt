/*
 * Renders the paused-account screen from a state holder. It collects the holder's UI state flow
 * and shows a small spinner while loading. Otherwise it shows the paused-account content, passing
 * down the holder's navigation callbacks.
 */
package com.solrivan.rewards.pausedAccount.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.rewards.pausedAccount.state.PausedAccountScreenState
import com.solrivan.rewards.pausedAccount.state.rememberPausedAccountScreenState
import com.solrivan.ui.composable.PausedAccountContent

@Composable
fun PausedAccountScreen(
    state: PausedAccountScreenState = rememberPausedAccountScreenState(),
) {
    // collectAsState recomposes this function each time the view model emits a new
    // PausedAccountUiState.
    val uiState by state.uiState.collectAsState()

    // While loading is true, only the spinner is composed, so no navigation callbacks are
    // reachable.
    if (uiState.loading) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    } else {
        PausedAccountContent(
            data = uiState.pausedAccountData,
            onNavigate = state.onNavigate,
            onNavigateUp = state.onNavigateUp,
            modifier = Modifier.padding(20.dp),
        )
    }
}

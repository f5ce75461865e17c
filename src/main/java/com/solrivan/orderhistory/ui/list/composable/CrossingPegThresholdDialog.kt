/*
 * Shows the crossing-peg threshold content from the order-history screen state. It passes that
 * content the current pegs and the state's navigation callbacks, with 24dp padding around it.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.solrivan.orderhistory.ui.list.state.OrderHistoryListScreenState
import com.solrivan.orderhistory.ui.list.state.rememberOrderHistoryScreenState

@Composable
internal fun CrossingPegThresholdDialog(
    savedStateHandle: SavedStateHandle,
    screenState: OrderHistoryListScreenState = rememberOrderHistoryScreenState(savedStateHandle = savedStateHandle),
) {
    // collectAsState without an initial value needs a StateFlow. Each new uiState value recomposes
    // this function and re-reads pegs.
    val uiState by screenState.uiState.collectAsState()
    CrossingPegThresholdContent(
        pegs = uiState.pegs,
        onNavigateUp = screenState::navigateUp,
        navigate = screenState::navigate,
        modifier = Modifier.padding(24.dp)
    )
}

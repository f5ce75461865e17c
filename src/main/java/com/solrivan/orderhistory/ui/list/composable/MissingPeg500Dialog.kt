/*
 * Renders MissingPeg500Content with 24 dp padding. Its up and forward navigation go to an
 * OrderHistoryListScreenState, which by default is remembered from the given SavedStateHandle.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.solrivan.orderhistory.ui.list.state.OrderHistoryListScreenState
import com.solrivan.orderhistory.ui.list.state.rememberOrderHistoryScreenState

@Composable
fun MissingPeg500Dialog(
    savedStateHandle: SavedStateHandle,
    screenState: OrderHistoryListScreenState = rememberOrderHistoryScreenState(savedStateHandle),
) {
    val uiState = screenState.uiState.collectAsState()

    // The method references bind to this screenState instance, so a caller that passes its own
    // state receives the content's navigation events.
    MissingPeg500Content(
        onNavigateUp = screenState::navigateUp,
        navigate = screenState::navigate,
        modifier = Modifier.padding(24.dp),
    )
}

/*
 * Shows the pegs-already-earned content from the order history list screen state, reading its UI
 * state for the guest relations link and handing navigation back to that state.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.SavedStateHandle
import com.solrivan.orderhistory.ui.list.state.OrderHistoryListScreenState
import com.solrivan.orderhistory.ui.list.state.rememberOrderHistoryScreenState

@Composable
internal fun PegsAlreadyEarnedDialog(
    savedStateHandle: SavedStateHandle,
    state: OrderHistoryListScreenState = rememberOrderHistoryScreenState(
        savedStateHandle = savedStateHandle,
    ),
) {
    // Collecting as Compose state recomposes the dialog whenever uiState emits, so the link shown
    // stays current.
    val uiState by state.uiState.collectAsState()
    PegsAlreadyEarnedContent(
        contactGuestRelationsUrl = uiState.guestRelationsUrl,
        onNavigateUp = state::navigateUp,
        navigate = state::navigate,
    )
}

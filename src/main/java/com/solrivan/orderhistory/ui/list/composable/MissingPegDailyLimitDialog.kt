/*
 * Shows the missing peg daily limit content as a dialog body with 24dp padding, routing its
 * dismiss and link navigation to the order-history screen state's navigateUp and navigate.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.solrivan.orderhistory.ui.list.state.OrderHistoryListScreenState
import com.solrivan.orderhistory.ui.list.state.rememberOrderHistoryScreenState

/**
 * When no screenState is passed, one is remembered from savedStateHandle.
 */
@Composable
fun MissingPegDailyLimitDialog(
    savedStateHandle: SavedStateHandle,
    screenState: OrderHistoryListScreenState = rememberOrderHistoryScreenState(savedStateHandle = savedStateHandle),
) {
    val uiState = screenState.uiState.collectAsState()

    // Both lambdas are remembered with screenState as key, so the same instances are reused across
    // recompositions until the state holder changes.
    MissingPegDailyLimitContent(
        onNavigateUp = remember(screenState) { { screenState.navigateUp() } },
        navigate = remember(screenState) { { route -> screenState.navigate(route = route) } },
        modifier = Modifier.padding(24.dp),
    )
}

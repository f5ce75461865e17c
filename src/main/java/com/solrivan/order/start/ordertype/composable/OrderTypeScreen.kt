/*
 * Hosts the order-type screen: it collects the state holder's UI state, wraps the content in a
 * scaffold whose dismiss and up actions come from that holder, and shows a progress indicator
 * while loading. OrderTypeContent gets the current state and a dispatch function bound to the
 * holder, so changes come back as new UI state and recompose the screen.
 */
package com.solrivan.order.start.ordertype.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.color.Functional
import com.solrivan.order.start.ordertype.state.OrderTypeScreenState
import com.solrivan.order.start.ordertype.state.rememberOrderTypeScreenState
import com.solrivan.ui.composable.LinenScaffold

/**
 * By default the screen state is created from the nav controller and back stack entry, and callers
 * can pass their own holder instead.
 */
@Composable
fun OrderTypeScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: OrderTypeScreenState = rememberOrderTypeScreenState(navController, backStackEntry),
) {
    val uiState by screenState.uiState.collectAsState()

    LinenScaffold(
        modifier = Modifier.background(Functional.White),
        dismiss = screenState.onDismiss,
        navigateUp = screenState.onNavigateUp,
    ) {
        // Keyed on screenState, so the same function reference is reused across recompositions
        // until the state holder itself changes.
        val dispatch = remember(screenState) {screenState::dispatch }
        OrderTypeContent(uiState, dispatch)

        // The content stays composed while loading. fillMaxSize followed by wrapContentSize
        // centres the indicator in the full available area.
        if (uiState.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize()
            )
        }
    }
}

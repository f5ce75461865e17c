/*
 * Shows the change-order-time screen. It collects the screen state's UI state flow and puts the
 * content inside a scaffold whose dismiss and up actions come from that screen state. It passes
 * hasCater, the pickup state and a dispatch function to the content, so content events go back
 * through the screen state.
 */
package com.solrivan.cart.changeorder.time.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeScreenState
import com.solrivan.cart.changeorder.time.state.rememberChangeOrderTimeScreenState
import com.solrivan.ui.composable.LinenScaffold

@Composable
fun ChangeOrderTimeScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: ChangeOrderTimeScreenState = rememberChangeOrderTimeScreenState(navController, backStackEntry),
) {
    val uiState by screenState.uiState.collectAsState()
    LinenScaffold(
        dismiss = screenState.onDismiss,
        navigateUp = screenState.onNavigateUp
    ) {
        val hasCater = uiState.hasCater
        val pickupState = uiState.pickupState
        // Remembering the bound dispatch reference, keyed on screenState, keeps the same function
        // object across recompositions until the screen state changes.
        val onDispatch = remember(screenState) { screenState::dispatch }
        ChangeOrderTimeContent(
            hasCater = hasCater,
            pickupState = pickupState,
            dispatch = onDispatch
        )
    }
}

/*
 * Links a ChangeOrderTypeScreenState to the stateless content. It collects screenState.uiState as
 * Compose state, so each new emission recomposes ChangeOrderTypeContent with the latest value. It
 * passes screenState::dispatch as the content's event sink. The dismiss and navigate-up callbacks
 * go to LinenScaffold unchanged.
 */
package com.solrivan.cart.changeorder.type.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeScreenState
import com.solrivan.cart.changeorder.type.state.rememberChangeOrderTypeScreenState
import com.solrivan.ui.composable.LinenScaffold

/**
 * If no screenState is passed, one is created and remembered from navController and
 * backStackEntry; passing one skips that creation.
 */
@Composable
fun ChangeOrderTypeScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: ChangeOrderTypeScreenState = rememberChangeOrderTypeScreenState(navController, backStackEntry)
) {
    val uiState by screenState.uiState.collectAsState()
    LinenScaffold(
        dismiss = screenState.onDismiss,
        navigateUp = screenState.onNavigateUp,
        content = {
            ChangeOrderTypeContent(
                uiState = uiState,
                dispatch = screenState::dispatch
            )
        }
    )
}

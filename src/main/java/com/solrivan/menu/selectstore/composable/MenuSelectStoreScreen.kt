/*
 * Shows the store selection screen. State from screenState.uiState flows into
 * MenuSelectStoreContent, and its events go back through screenState::dispatch. One-off effects
 * from the same holder are collected and shown as long snackbars in the scaffold.
 */
package com.solrivan.menu.selectstore.composable

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.menu.selectstore.state.MenuSelectStoreScreenState
import com.solrivan.menu.selectstore.state.MenuSelectStoreUiEffect
import com.solrivan.menu.selectstore.state.rememberMenuSelectStoreScreenState
import com.solrivan.ui.composable.LinenScaffold
import com.solrivan.ui.composable.errorSnackbarHost

@Composable
fun MenuSelectStoreScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MenuSelectStoreScreenState = rememberMenuSelectStoreScreenState(navController, backstackEntry)
) {
    val uiState by screenState.uiState.collectAsState()
    // Remembered so one host survives recomposition and is shared by the effect collector and the
    // scaffold state.
    val snackbarHostState = remember { SnackbarHostState() }
    val effects = screenState.effects

    // Keyed on the effects object, so collection restarts only when it changes and stops when the
    // screen leaves composition.
    LaunchedEffect(effects) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so later errors wait
        // their turn instead of replacing it.
        screenState.effects.collect { effect ->
            when (effect) {
                is MenuSelectStoreUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    effect.message,
                    duration = SnackbarDuration.Long
                )
            }
        }
    }

    LinenScaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        snackbarHost = errorSnackbarHost(),
        content = {
            MenuSelectStoreContent(
                state = uiState,
                dispatch = screenState::dispatch
            )
        }
    )
}

/*
 * Shows the condiments sheet by building a screen state for ExtrasType.CONDIMENTS from
 * backstackEntry, collecting its uiState, and handing that state, its effects and its dispatch
 * function to AddCondimentsSheetContent, whose trailing lambda calls navigateUp on the same state.
 */
package com.solrivan.cart.addcondiments.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.common.model.ExtrasType
import com.solrivan.cart.common.state.AddExtrasScreenState
import com.solrivan.cart.common.state.rememberAddExtrasScreenState

/**
 * A caller can pass its own screenState; otherwise one is remembered for CONDIMENTS from
 * backstackEntry.
 */
@Composable
fun AddCondimentsScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: AddExtrasScreenState = rememberAddExtrasScreenState(
        ExtrasType.CONDIMENTS,
        backstackEntry
    )
) {

    // The by delegate recomposes this screen whenever the collected value changes.
    val uiState by screenState.uiState.collectAsState()

    AddCondimentsSheetContent(
        uiState,
        screenState.effects,
        screenState::dispatch
    ) {
        screenState.navigateUp()
    }
}

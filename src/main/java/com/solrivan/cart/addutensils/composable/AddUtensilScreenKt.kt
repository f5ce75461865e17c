/*
 * Shows the utensils sheet. It gets an extras state holder for ExtrasType.UTENSILS and collects
 * its state flow into Compose state. It then passes that state, the effects, dispatch and a
 * dismiss action to AddUtensilsSheetContent.
 */
package com.solrivan.cart.addutensils.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.common.model.ExtrasType
import com.solrivan.cart.common.state.AddExtrasScreenState
import com.solrivan.cart.common.state.rememberAddExtrasScreenState
import androidx.compose.runtime.collectAsState

@Composable fun AddUtensilsSheet(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: AddExtrasScreenState = rememberAddExtrasScreenState(ExtrasType.UTENSILS, backstackEntry)
) {
    // Each new flow value recomposes the sheet with it.
    val uiState by screenState.uiState.collectAsState()
    val effects = screenState.effects

    AddUtensilsSheetContent(
        uiState = uiState,
        effects = effects,
        dispatch = screenState::dispatch,
        dismiss = { screenState.navigateUp() }
    )
}

/*
 * Shows the account-details landing screen, using a screen state remembered from the nav
 * controller and back stack entry unless a caller passes one, and collects that state's uiState.
 */
package com.solrivan.auth.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.auth.ui.state.AccountDetailsLandingScreenState
import com.solrivan.auth.ui.state.rememberAccountDetailsLandingScreenState

@Composable
fun AccountDetailsLandingScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: AccountDetailsLandingScreenState =
        rememberAccountDetailsLandingScreenState(navController, backstackEntry),
) {
    @Suppress("UNUSED_VARIABLE") val uiState by screenState.uiState.collectAsState()
}

/*
 * Shows the sign-in screen, taking a screen state remembered from the nav controller and back
 * stack entry unless one is passed, and collects its uiState so new values recompose it.
 */
package com.solrivan.auth.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.auth.ui.state.SignInScreenState
import com.solrivan.auth.ui.state.rememberSignInScreenState

@Composable
fun SignInScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: SignInScreenState = rememberSignInScreenState(navController, backstackEntry),
) {
    @Suppress("UNUSED_VARIABLE") val uiState by screenState.uiState.collectAsState()
}

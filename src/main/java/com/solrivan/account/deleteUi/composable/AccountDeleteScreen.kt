/*
 * Builds the account deletion screen as a full-size scaffold kept clear of the system bars, with
 * the header as its top bar and the deletion content below. Both parts get the same dispatch
 * function, which forwards each AccountDeleteEvent to the screen state, so that state handles
 * every event.
 */
package com.solrivan.account.deleteUi.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.account.deleteUi.state.AccountDeleteEvent
import com.solrivan.account.deleteUi.state.AccountDeleteScreenState
import com.solrivan.account.deleteUi.state.rememberAccountDeleteScreenState

@Composable
fun AccountDeleteScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: AccountDeleteScreenState = rememberAccountDeleteScreenState(),
) {
    // Remembered per screenState, so the header and content get the same function reference across
    // recompositions until a different state is passed in.
    val dispatch: (AccountDeleteEvent) -> Unit = remember(screenState) { screenState::dispatch }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = { Header(dispatch) }
    ) { padding ->
        AccountDeleteContent(
            dispatch,
            Modifier.padding(padding)
        )
    }
}

/*
 * Full-screen page that shows missing peg credit options inside a Scaffold whose top bar dismisses
 * the page. A MissingPegCreditInfoScreenState is remembered from the NavController and back stack
 * entry unless a caller supplies one. Its uiState flow carries two flags that choose which options
 * the content shows, and it receives the content's navigation and dispatched actions.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.orderhistory.ui.list.state.MissingPegCreditInfoScreenState
import com.solrivan.orderhistory.ui.list.state.rememberMissingPegCreditInfoScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

@Composable
fun MissingPegCreditInfoScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MissingPegCreditInfoScreenState =
        rememberMissingPegCreditInfoScreenState(
            navController,
            backstackEntry,
        ),
) {
    // collectAsState recomposes this screen whenever the flow emits, so the flags read below stay
    // current.
    val uiState = screenState.uiState.collectAsState()

    // Remembering the host keeps it, and any snackbar it shows, across recompositions, and
    // rememberScaffoldState then wraps it.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

    // imePadding shrinks the scaffold when the soft keyboard opens, so the content is not hidden
    // behind it.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .imePadding(),
        scaffoldState = scaffoldState,
        topBar = {
            DismissableTopBar(
                dismiss = screenState::navigateUp,
                navigateUp = null,
                title = stringResource(R.string.missing_peg_credit),
            )
        },
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = MaterialTheme.colors.background,
        ) {
            MissingPegCreditInfoNewContent(
                showInStoreVisit = uiState.value.isMissingPegInStoreEnabled,
                showOnLineOrder = uiState.value.isMissingPegOnlineOrderEnabled,
                navigate = screenState::navigate,
                dispatch = screenState::dispatch,
            )
        }
    }
}

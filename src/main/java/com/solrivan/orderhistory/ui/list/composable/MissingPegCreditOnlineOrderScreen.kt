/*
 * Renders a full-screen order screen whose state and actions come from a screen-state holder. It
 * observes that holder's UI state to feed the content and collects its one-off effects to show
 * service errors in a snackbar. The top bar's dismiss and the content's navigate and dispatch
 * callbacks all route back to the same holder.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.ui.list.state.MissingPegCreditOnlineOrderScreenState
import com.solrivan.orderhistory.ui.list.state.rememberMissingPegCreditOnlineOrderScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

/**
 * When no screenState is passed, one is remembered from the given navController and
 * backstackEntry.
 */
@Composable
fun MissingPegCreditOnlineOrderScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MissingPegCreditOnlineOrderScreenState = rememberMissingPegCreditOnlineOrderScreenState(
        navController = navController,
        backstackEntry = backstackEntry
    )
) {
    // Reading contentState.value below ties recomposition to each new uiState emission.
    val contentState = screenState.uiState.collectAsState()

    // Remembered so the scaffold and the effect collector share one host across recompositions.
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    val scaffoldState: ScaffoldState = rememberScaffoldState(
        snackbarHostState = snackbarHostState
    )

    val effects = screenState.effects
    // Collection runs while the screen is in composition and restarts only if the effects instance
    // changes.
    LaunchedEffect(key1 = effects, block = {
        effects.collect { effect ->
            when (effect) {
                is OrderHistoryUiEffect.ShowServiceError -> {
                    // showSnackbar suspends until the snackbar is dismissed, so later effects wait
                    // their turn in this collector.
                    snackbarHostState.showSnackbar(
                        message = effect.message,
                        duration = SnackbarDuration.Long
                    )
                }

                else -> {}
            }
        }
    })

    // imePadding keeps the content above the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        topBar = {
            DismissableTopBar(
                dismiss = screenState::navigateUp,
                title = stringResource(id = R.string.missing_peg_credit)
            )
        },
        scaffoldState = scaffoldState
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = MaterialTheme.colors.background
        ) {
            // The content receives only the order number from state; everything else reaches it
            // through callbacks.
            MissingPegCreditOnlineOrderContent(
                orderNumber = contentState.value.orderNumber,
                navigate = screenState::navigate,
                dispatch = screenState::dispatch
            )
        }
    }
}

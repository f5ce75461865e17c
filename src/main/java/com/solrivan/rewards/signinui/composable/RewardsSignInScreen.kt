package com.solrivan.rewards.signinui.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.rewards.signinui.state.RewardsSignInScreenState
import com.solrivan.rewards.signinui.state.rememberRewardsSignInScreenState
import com.solrivan.rewards.signinui.state.RewardsSignInUiEffect
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

/**
 * UI entry point for the Rewards Sign-In screen.
 *
 * This composable displays a Scaffold with a dismissable top app bar and the sign-in content,
 * and shows service errors emitted by the screen state in a snackbar.
 *
 * @param navController The NavController instance that controls app navigation.
 * @param backstackEntry The NavBackStackEntry instance that associates this wrapper with a source destination.
 * @param screenState (Optional) A state representation of this screen.
 */
@Composable
public fun RewardsSignInScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: RewardsSignInScreenState = rememberRewardsSignInScreenState(),
) {
    // Keyed on screenState so the dispatcher keeps the same identity across recompositions and is
    // only rebuilt when a different state object is passed in.
    val eventDispatcher = remember(screenState) { screenState::dispatch }
    val uiState by screenState.uiState.collectAsState()

    // The scaffold and the effect collector below must share this one host, or snackbars shown
    // from effects would not appear in the scaffold's SnackbarHost.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)
    val effects = screenState.effects

    // Keyed on the flow instance, so collection survives recomposition, restarts only if the flow
    // changes, and is cancelled when the screen leaves composition.
    LaunchedEffect(effects) {
        effects.collect { effect ->
            when (effect) {
                is RewardsSignInUiEffect.ShowServiceError -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so later
                    // errors wait and are shown one at a time, in order.
                    snackbarHostState.showSnackbar(
                        message = effect.message,
                        duration = SnackbarDuration.Long,
                    )
                }
            }
        }
    }

    // imePadding keeps the sign-in content above the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .imePadding()
            .fillMaxSize(),
        topBar = {
            DismissableTopBar(
                title = stringResource(R.string.welcome),
                dismiss = screenState.onDismiss,
            )
        },
        snackbarHost = { hostState -> SnackbarHost(hostState = hostState) },
        scaffoldState = scaffoldState,
    ) { padding ->
        RewardsSignInContent(
            state = uiState,
            dispatch = eventDispatcher,
            modifier = Modifier.padding(padding),
        )
    }
}

/*
 * Shows the waitlist location-selection screen: it collects UI state from the screen state holder,
 * renders it in a Scaffold with a dismissable top bar, and sends user actions back through
 * dispatch. An AnimationState drives entry and exit. Entry sets hasEntered once. Dismissing sets
 * shouldExit, and onDismiss is called 200 ms later. Service-error effects from the state holder
 * are shown as long snackbars.
 */
package com.solrivan.waitlist.selectLocation.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.errorSnackbarHost
import com.solrivan.waitlist.common.animation.AnimationState
import com.solrivan.waitlist.selectLocation.state.SelectLocationUiEffect
import com.solrivan.waitlist.selectLocation.state.WaitlistSelectLocationScreenState
import com.solrivan.waitlist.selectLocation.state.rememberWaitlistSelectLocationScreenState

import kotlinx.coroutines.delay

@Composable
fun WaitlistSelectLocationScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: WaitlistSelectLocationScreenState = rememberWaitlistSelectLocationScreenState(
        navController = navController,
        backStackEntry = backStackEntry,
    )
) {
    val uiState by screenState.uiState.collectAsState()
    val waitlistUiState = uiState.waitlistUiState

    // Keyed on screenState, so the content gets the same function reference on every recomposition
    // until the state holder changes.
    val dispatch = remember(screenState) { screenState::dispatch }

    val animationState = remember { mutableStateOf(AnimationState()) }

    // Trigger display animation.
    LaunchedEffect(Unit) {
        // Runs only when the screen first enters composition; copy leaves the other animation
        // fields as they are.
        animationState.value = animationState.value.copy(hasEntered = true)
    }

    // Keyed on the whole animation value, so any field change cancels and restarts this block;
    // onDismiss runs 200 ms after the last change that leaves shouldExit true.
    LaunchedEffect(animationState.value) {
        if (animationState.value.shouldExit) {
            delay(200)
            screenState.onDismiss()
        }
    }

    val snackbarHostState = remember { SnackbarHostState() }

    LaunchedEffect(screenState.effects) {
        // showSnackbar suspends until the snackbar is dismissed, so effects are handled one at a
        // time and later errors wait their turn.
        screenState.effects.collect { effect ->
            when (effect) {
                is SelectLocationUiEffect.ShowServiceError -> {
                    snackbarHostState.showSnackbar(
                        message = effect.message,
                        duration = SnackbarDuration.Long
                    )
                }
            }
        }
    }

    // Wraps the same SnackbarHostState that the effect collector above posts to.
    val scaffoldState =
        rememberScaffoldState(snackbarHostState = snackbarHostState)

    // The top bar's dismiss does not leave the screen directly; it sets shouldExit, and the effect
    // keyed on the animation value then calls onDismiss.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        topBar = {
            DismissableTopBar(
                dismiss = { animationState.value = animationState.value.copy(shouldExit = true) },
                title = stringResource(id = R.string.wait_list_label)
            )
        },
        snackbarHost = errorSnackbarHost(),
        backgroundColor = MaterialTheme.colors.surface
    ) { paddings ->
        SelectLocationContent(
            uiState = uiState,
            modifier = Modifier.padding(paddings),
            dispatch = dispatch,
        )
    }
}

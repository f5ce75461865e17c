/*
 * Renders the splash screen: it reads the view model's state flow, starts the animation once, and
 * redraws the content on each new state.
 */
package com.solrivan.home.splashscreen.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState

import com.solrivan.home.splashscreen.state.SplashScreenEvent
import com.solrivan.home.splashscreen.state.SplashScreenState
import com.solrivan.home.splashscreen.state.rememberSplashScreenState

@Composable
fun CBSplashScreen(
    screenState: SplashScreenState = rememberSplashScreenState()
) {
    val uiState = screenState.uiState.collectAsState().value

    // The constant Unit key runs this once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        screenState.dispatch(SplashScreenEvent.RunAnimation)
    }

    SplashScreenContent(
        state = uiState
    )
}

/*
 * Wraps the splash view model so composables read one state flow and send events through one
 * holder.
 */
package com.solrivan.home.splashscreen.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solrivan.home.splashscreen.SplashScreenViewModel

import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel

data class SplashScreenState(
    private val viewModel: SplashScreenViewModel
) {
    val uiState: StateFlow<SplashUiState> = viewModel.state

    fun dispatch(event: SplashScreenEvent) = viewModel.dispatch(event)
}

@Composable
fun rememberSplashScreenState(
    viewModel: SplashScreenViewModel = koinViewModel<SplashScreenViewModel>()
): SplashScreenState {
    // With no keys, the first holder is kept on later recompositions, even if a different view
    // model is passed in.
    return remember { SplashScreenState(viewModel) }
}

/*
 * Drives the splash screen: an event starts a two-second animation, then the view model waits for
 * app initialisation and emits a navigation effect; navigator calls are forwarded to the injected
 * navigator.
 */
package com.solrivan.home.splashscreen

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.app.AwaitAppInit
import com.solrivan.home.splashscreen.state.SplashScreenEvent
import com.solrivan.home.splashscreen.state.SplashScreenUiEffect
import com.solrivan.home.splashscreen.state.SplashUiState
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.launch

class SplashScreenViewModel(
    navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
    private val awaitAppInit: AwaitAppInit,
) : BaseViewModel<SplashUiState, SplashScreenEvent, SplashScreenUiEffect>(
    initialState = SplashUiState(),
),
    Navigator by navigator {

    init {
        viewModelScope.launch {
            events.collect {
                // Events that arrive while the animation runs are ignored, so only one wait starts
                // at a time.
                if (!state.value.animationRunning) {
                    runAnimation()
                }
            }
        }
    }

    private fun runAnimation() {
        // This is set before the coroutine is launched so that the guard in the collector already
        // sees it for events received during the wait.
        setState { copy(animationRunning = true) }
        viewModelScope.launch(dispatchers.io) {
            Thread.sleep(2000)
            setState { copy(animationRunning = false, animationIsDone = true) }
            // Init is awaited only after the wait, so navigation happens no sooner than two
            // seconds and never before init completes.
            awaitAppInit()
            setEffect { SplashScreenUiEffect.NavigateToMainActivity }
        }
    }
}

/*
 * Drives a sweepstakes interstitial screen: on creation it starts one coroutine that turns
 * incoming events into actions and another that copies the observed interstitial content into UI
 * state. Entering opens the content's external URL in a web view and, one second later, sets the
 * site-entered flag. The next resume event sees that flag, clears it and navigates up. Navigation
 * calls are delegated to the injected navigator.
 */
package com.solrivan.home.common

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveInterstitialContent
import com.solrivan.home.common.state.SweepstakesEvent
import com.solrivan.home.common.state.SweepstakesUiState
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.webview.destination.WebviewDestination
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class SweepstakesViewModel(
    private val navigator: Navigator,
    private val observeInterstitialContent: ObserveInterstitialContent,
    private val dispatchers: CoroutineDispatchers
) : BaseViewModel<SweepstakesUiState, SweepstakesEvent, UiEffect>(
    initialState = SweepstakesUiState()
), Navigator by navigator {

    init {
        collectEvents()
        collectSweepstakesContent()
    }

    private fun collectEvents(): Job = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                SweepstakesEvent.EnterSweepstakes -> enterSweepStakes()
                SweepstakesEvent.CancelSweepstakes -> cancelSweepStakes()
                SweepstakesEvent.SweepstakesContentResumed -> onSweepstakesContentResumed()
            }
        }
    }

    private fun collectSweepstakesContent() {
        viewModelScope.launch(dispatchers.io) {
            observeInterstitialContent.invoke(Unit).flow.collect { content ->
                Timber.d("sweepstakesContent = $content")
                // Each emission replaces the stored content, so enterSweepStakes always reads the
                // latest value.
                setState { copy(interstitialContent = content) }
            }
        }
    }

    internal fun onSweepstakesContentResumed() {
        // A resume that arrives before the flag is set is ignored and the screen stays open, for
        // example on first display or within the one-second delay.
        if (!state.value.sweepstakesSiteEntered) return
        setState { copy(sweepstakesSiteEntered = false) }
        Timber.d("onSweepstakesContentResumed: dismiss!")
        dismiss()
    }

    internal fun cancelSweepStakes() {
        dismiss()
    }

    internal fun enterSweepStakes() {
        Timber.d("enterSweepStakes")
        // If the content, its data or its URL is null, nothing happens: there is no navigation and
        // the flag stays false.
        state.value.interstitialContent?.interstitialData?.externalURL?.let { interstitialUrl ->
            navigate(WebviewDestination.route(interstitialUrl, ""))
            viewModelScope.launch {
                // Mark the site as entered only after the navigation has had time to happen,
                // so the next resume dismisses this screen.
                delay(1000)
                setState { copy(sweepstakesSiteEntered = true) }
            }
        }
    }

    private fun dismiss() {
        navigateUp()
    }
}

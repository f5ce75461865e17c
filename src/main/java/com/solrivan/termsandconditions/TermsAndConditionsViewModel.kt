/*
 * Keeps the terms and conditions screen state in step with a content stream: on creation it starts
 * collecting the observer's flow on the computation dispatcher and copies each emitted subtitle
 * and text into the UI state. Navigation calls are forwarded to the injected navigator.
 */
package com.solrivan.termsandconditions

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveTermsAndConditionsContent
import com.solrivan.navigation.Navigator
import com.solrivan.termsandconditions.state.TermsAndConditionsEvent
import com.solrivan.termsandconditions.state.TermsAndConditionsUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.launch

class TermsAndConditionsViewModel(
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
    private val observeTermsAndConditionsContent: ObserveTermsAndConditionsContent
) :
    BaseViewModel<TermsAndConditionsUiState, TermsAndConditionsEvent, UiEffect>(
        TermsAndConditionsUiState()
    ), Navigator by navigator {

    init {
        collectTermsAndConditionsContent()
    }

    private fun collectTermsAndConditionsContent() {
        // Collection lasts as long as viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch(dispatchers.computation) {
            observeTermsAndConditionsContent.invoke(Unit).flow.collect {
                setState {
                    // The arguments are positional, so they fill the state's first two parameters
                    // in that order.
                    copy(it.subtitle, it.text)
                }
            }
        }
    }
}

/*
 * Keeps the privacy policy screen state, filled from a content flow whose collection starts as
 * soon as the view model is created. Each emitted policy replaces the subtitle, text, button text
 * and button action together, and a null policy resets all four to empty strings. Navigation calls
 * are delegated to the injected Navigator.
 */
package com.solrivan.privacypolicy

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObservePrivacyPolicyContent
import com.solrivan.navigation.Navigator
import com.solrivan.privacypolicy.state.PrivacyPolicyEvent
import com.solrivan.privacypolicy.state.PrivacyPolicyUiState
import com.solrivan.services.model.content.ContentSection
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.launch

class PrivacyPolicyViewModel(
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers,
    private val observePrivacyPolicyContent: ObservePrivacyPolicyContent
) : BaseViewModel<PrivacyPolicyUiState, PrivacyPolicyEvent, UiEffect>(
    PrivacyPolicyUiState()
), Navigator by navigator {

    init {
        collectPrivacyPolicyContent()
    }

    private fun collectPrivacyPolicyContent() {
        // Collection runs on the computation dispatcher and is cancelled along with viewModelScope
        // when the view model is cleared.
        viewModelScope.launch(dispatchers.computation) {
            // Emissions may be null, which is why each field falls back through orEmpty.
            observePrivacyPolicyContent(Unit).flow.collect { policy: ContentSection.PrivacyPolicy? ->
                setState {
                    // The policy's subTitle goes into subtitle, its body into text, and
                    // onPressAction into buttonAction.
                    copy(
                        subtitle = policy?.subTitle.orEmpty(),
                        text = policy?.body.orEmpty(),
                        buttonText = policy?.buttonText.orEmpty(),
                        buttonAction = policy?.onPressAction.orEmpty()
                    )
                }
            }
        }
    }
}

/*
 * Wraps the view model for the screen: it exposes the view model's state flow and forwards
 * navigation and events to it, so composables never touch the view model directly.
 */
package com.solrivan.termsandconditions.state

import com.solrivan.termsandconditions.TermsAndConditionsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class TermsAndConditionsScreenState(
    private val viewModel: TermsAndConditionsViewModel,
    val scope: CoroutineScope
) {
    /**
     * Same StateFlow object as the view model's, not a copy.
     */
    val uiState: StateFlow<TermsAndConditionsUiState> = viewModel.state

    /**
     * Built once per state object, so composables receive a stable lambda reference.
     */
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }

    fun dispatch(event: TermsAndConditionsEvent) {
        return viewModel.dispatch(event)
    }
}

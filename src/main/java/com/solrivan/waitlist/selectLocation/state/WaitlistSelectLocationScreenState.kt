/*
 * Gives the screen one holder for its view model: it reads state and effects straight from the
 * view model and forwards each callback and event to it.
 */
package com.solrivan.waitlist.selectLocation.state

import com.solrivan.waitlist.selectLocation.WaitlistSelectLocationViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class WaitlistSelectLocationScreenState(
    private val viewModel: WaitlistSelectLocationViewModel
) {
    val uiState: StateFlow<SelectLocationUiState> = viewModel.state
    val effects: Flow<SelectLocationUiEffect> = viewModel.effects
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
    /**
     * Dismissal goes to the nested waitlist view model, not this screen's own navigation.
     */
    val onDismiss: () -> Unit = { viewModel.waitlistViewModel.dismiss() }

    fun dispatch(event: WaitlistSelectLocationEvent) {
        viewModel.dispatch(event)
    }
}

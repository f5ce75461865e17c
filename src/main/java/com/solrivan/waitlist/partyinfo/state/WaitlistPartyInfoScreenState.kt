/*
 * Wraps WaitlistPartyInfoViewModel in a plain holder that the party info screen reads and calls.
 * State and dispatch go to the party info view model. Effects, dismissal and the existing-visit
 * check go to its shared waitlistViewModel. The login and loyalty flags are fixed when the holder
 * is built.
 */
package com.solrivan.waitlist.partyinfo.state

import com.solrivan.waitlist.common.state.WaitlistUiEffect
import com.solrivan.waitlist.partyinfo.WaitlistPartyInfoViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class WaitlistPartyInfoScreenState(
    val isLoggedIn: Boolean,
    val isloyaltyAccountUnsubscribed: Boolean,
    private val viewModel: WaitlistPartyInfoViewModel
) {
    val uiState: StateFlow<PartyInfoUiState> = viewModel.state
    val uiEffects: Flow<WaitlistUiEffect> = viewModel.waitlistViewModel.effects
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
    val onDismiss: () -> Unit = { viewModel.waitlistViewModel.dismiss() }

    fun hasNoExistingWaitList(): Boolean {
        val state = viewModel.waitlistViewModel.state.value
        // A null visitId and an empty one both count as having no waitlist entry.
        return state.visitId.isNullOrEmpty()
    }

    fun dispatch(event: PartyInfoEvent) {
        viewModel.dispatch(event)
    }
}

/*
 * Backs the party info screen by forwarding its events to the shared waitlist view model and
 * mirroring that model's state into its own UI state. Both collectors start in init and run in
 * viewModelScope, so they end when this view model is cleared. Navigation calls are delegated to
 * the injected Navigator.
 */
package com.solrivan.waitlist.partyinfo

import androidx.lifecycle.viewModelScope

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.waitlist.common.WaitlistViewModel
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent
import com.solrivan.waitlist.partyinfo.state.PartyInfoUiState

import kotlinx.coroutines.launch

class WaitlistPartyInfoViewModel(
    navigator: Navigator,
    val waitlistViewModel: WaitlistViewModel,
    private val dispatchers: CoroutineDispatchers,
) : BaseViewModel<PartyInfoUiState, PartyInfoEvent, UiEffect>(
    PartyInfoUiState(),
), Navigator by navigator {
    init {
        collectEvents()
        collectWaitlistState()
    }

    private fun collectEvents() = viewModelScope.launch {
        events.collect {
            // Each party event is passed through unchanged to the shared model.
            when (it) {
                is PartyInfoEvent.PartyEvent -> waitlistViewModel.dispatch(it.event)
            }
        }
    }

    private fun collectWaitlistState() {
        viewModelScope.launch(dispatchers.computation) {
            // Each emission of the shared state is merged into this screen's state through
            // copy(it), on the computation dispatcher.
            waitlistViewModel.state.collect {
                setState {
                    copy(it)
                }
            }
        }
    }
}

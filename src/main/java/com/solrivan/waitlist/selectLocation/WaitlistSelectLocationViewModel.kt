/*
 * Drives the waitlist location-selection screen by joining a shared waitlist view model with a
 * place-search view model. Screen events are routed to one of the two child models; on joining,
 * the chosen store is recorded and the screen navigates onward. The waitlist state and the
 * place-search state are both copied into this screen's own UI state, and place-search failures
 * become service-error effects.
 */
package com.solrivan.waitlist.selectLocation

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.location.placesearch.state.PlaceSearchUiEffect
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import com.solrivan.waitlist.common.Destinations
import com.solrivan.waitlist.common.WaitlistViewModel
import com.solrivan.waitlist.selectLocation.state.SelectLocationUiEffect
import com.solrivan.waitlist.selectLocation.state.SelectLocationUiState
import com.solrivan.waitlist.selectLocation.state.WaitlistSelectLocationEvent
import kotlinx.coroutines.launch

/**
 * Navigation calls such as navigate are forwarded to the injected Navigator through class
 * delegation.
 */
class WaitlistSelectLocationViewModel(
    val waitlistViewModel: WaitlistViewModel,
    private val dispatchers: CoroutineDispatchers,
    private val placeSearchViewModel: PlaceSearchViewModel,
    navigator: Navigator
) : BaseViewModel<SelectLocationUiState, WaitlistSelectLocationEvent, SelectLocationUiEffect>(
    SelectLocationUiState()
),
    Navigator by navigator {
    init {
        // Starts event routing and waitlist-state mirroring, then asks place search for the user's
        // location, all during construction.
        collectEvents(); collectWaitlistState(); goToMyLocation()
        // Mirror place search state and surface its failures as service errors
        delegate(
            placeSearchViewModel,
            dispatchers.computation,
            { effect ->
                val error = effect as PlaceSearchUiEffect.PlaceSearchFailure
                // The effect is treated as a PlaceSearchFailure, and its message is passed on as
                // the service error.
                SelectLocationUiEffect.ShowServiceError(error.message)
            },
            { searchstate ->
                copy(placeSearchState = searchstate)
            }
        )
    }

    private fun collectEvents() =
        viewModelScope.launch {
            // This keeps collecting until viewModelScope is cancelled when the view model is
            // cleared.
            events.collect {
                when (it) {
                    is WaitlistSelectLocationEvent.OnWaitlistEventWaitlist -> waitlistViewModel.dispatch(
                        it.event
                    )

                    is WaitlistSelectLocationEvent.SearchEventWaitlist -> placeSearchViewModel.dispatch(
                        it.event
                    )

                    is WaitlistSelectLocationEvent.JoinWaitlist -> {
                        waitlistViewModel.setStoreLocation(it.store)
                        // The store is set first, so it is recorded on the waitlist view model
                        // before the party-info route opens.
                        navigate(Destinations.PartyInfo.route)
                    }
                }
            }
        }

    private fun collectWaitlistState() {
        viewModelScope.launch(dispatchers.computation) {
            waitlistViewModel.state.collect {
                // Each new waitlist state replaces only waitlistUiState and leaves
                // placeSearchState as it is.
                setState { copy(waitlistUiState = it) }
            }
        }
    }

    private fun goToMyLocation() {
        // The resulting location or failure comes back through the delegate link set up in init.
        placeSearchViewModel.dispatch(PlaceSearchEvent.GoToMyLocation)
    }
}

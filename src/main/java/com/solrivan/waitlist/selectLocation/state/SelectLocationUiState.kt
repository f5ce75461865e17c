/*
 * Pairs the place-search state with the shared waitlist state, and each part starts from its own
 * default.
 */
package com.solrivan.waitlist.selectLocation.state

import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.ui.UiState
import com.solrivan.waitlist.common.state.WaitlistUiState

data class SelectLocationUiState(
        val placeSearchState: PlaceSearchUiState = PlaceSearchUiState(),
        val waitlistUiState: WaitlistUiState = WaitlistUiState()
) : UiState

/*
 * Hosts the shared place search content on the waitlist location screen and turns its callbacks
 * into waitlist events. Search events are wrapped in SearchEventWaitlist. A selection made on a
 * store card becomes JoinWaitlist carrying that event's location. Both are sent through the one
 * dispatch callback.
 */
package com.solrivan.waitlist.selectLocation.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solrivan.location.placesearch.composable.PlaceSearchContent
import com.solrivan.waitlist.selectLocation.state.SelectLocationUiState
import com.solrivan.waitlist.selectLocation.state.WaitlistSelectLocationEvent

@Composable
internal fun SelectLocationContent(uiState: SelectLocationUiState, dispatch: (WaitlistSelectLocationEvent) -> Unit, modifier: Modifier) {
    // Fills the space allowed by the caller's modifier and pins the search content to the top
    // start.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // storeContent decides how each store entry is drawn, and the state passed in becomes the
        // card's store.
        PlaceSearchContent(
            state = uiState.placeSearchState,
            dispatch = { dispatch(WaitlistSelectLocationEvent.SearchEventWaitlist(it)) },
            storeContent = { state ->
                WaitlistLocationCard(
                    store = state,
                    onWaitlistSelected = { event -> dispatch(WaitlistSelectLocationEvent.JoinWaitlist(event.location)) }
                )
            },
        )
    }
}

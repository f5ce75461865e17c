/*
 * Defines the events the select-location screen can emit, wrapping place-search and waitlist
 * events so both travel as one UiEvent type.
 */
package com.solrivan.waitlist.selectLocation.state

import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.ui.UiEvent
import com.solrivan.waitlist.common.state.WaitlistEvent

sealed interface SelectLocationEvent : UiEvent {
    data class SearchEvent(val event: PlaceSearchEvent) : SelectLocationEvent

    object GoToPartyInfo : SelectLocationEvent

    data class OnWaitlistEvent(val event: WaitlistEvent) : SelectLocationEvent
}

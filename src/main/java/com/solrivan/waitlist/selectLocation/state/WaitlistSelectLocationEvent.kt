/*
 * Lists the events the select-location screen can send. Place-search and waitlist events are
 * wrapped so that one dispatch path carries them, and a join event names the store Location.
 */
package com.solrivan.waitlist.selectLocation.state

import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiEvent
import com.solrivan.waitlist.common.state.WaitlistEvent

sealed interface WaitlistSelectLocationEvent : UiEvent {
    data class SearchEventWaitlist(val event: PlaceSearchEvent) : WaitlistSelectLocationEvent
    data class OnWaitlistEventWaitlist(val event: WaitlistEvent) : WaitlistSelectLocationEvent
    data class JoinWaitlist(val store: Location) : WaitlistSelectLocationEvent
}

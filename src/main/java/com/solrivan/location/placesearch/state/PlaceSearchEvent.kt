/*
 * Lists the events place search reacts to, each a UiEvent; being sealed, a handler can match every
 * case exhaustively, and the two data objects carry no payload.
 */
package com.solrivan.location.placesearch.state

import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.ui.UiEvent

sealed interface PlaceSearchEvent : UiEvent {
    data class OnLocationResolutionEvent(val resolutionEvent: LocationResolutionEvent) : PlaceSearchEvent

    data class OnSearchQueryChange(val value: String) : PlaceSearchEvent
    data class OnSearchResultSelected(val query: String, val placeId: String) : PlaceSearchEvent
    data class SearchFocus(val focused: Boolean) : PlaceSearchEvent
    data object GoToMyLocation : PlaceSearchEvent
    data object DismissSearch : PlaceSearchEvent
}

/*
 * Lists the actions the select-location screen can send: wrapped place-search events, toggling a
 * store, and moving on.
 */
package com.solrivan.selectlocation.ui.state

import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiEvent

sealed interface SelectLocationEvent : UiEvent {
	data class SearchEvent(val event: PlaceSearchEvent) : SelectLocationEvent
	data class ToggleStoreSelection(val store: Location?) : SelectLocationEvent
	data object OnNext : SelectLocationEvent
}

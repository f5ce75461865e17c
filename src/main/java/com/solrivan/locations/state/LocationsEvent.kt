/*
 * Defines the closed set of events the locations screen dispatches to its view model. Members with
 * a payload carry a location, order location, tab, map position, or a wrapped search or resolution
 * event; the rest are singleton objects with no data.
 */
package com.solrivan.locations.state

import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.locations.composable.LocationSearchTab
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.order.OrderLocation
import com.solrivan.ui.UiEvent

/**
 * Because it is sealed, every subtype is known at compile time, so a `when` over a LocationsEvent
 * can be exhaustive without an else branch.
 */
sealed interface LocationsEvent : UiEvent {
    data class SearchEvent(val searchEvent: PlaceSearchEvent) : LocationsEvent
    data class OnMapPositionChanged(val position: MapPosition) : LocationsEvent
    data class OnLocationResolutionEvent(val resolutionEvent: LocationResolutionEvent) : LocationsEvent

    data class OnLocationClick(val location: Location) : LocationsEvent
    data class OnSelectSearchTab(val tab: LocationSearchTab) : LocationsEvent
    object SearchMapPosition : LocationsEvent
    object ClearLocationFilter : LocationsEvent
    object OpenLocationFilter : LocationsEvent
    data class OnSelectStore(val location: Location) : LocationsEvent
    /**
     * Both recent-store events carry an OrderLocation rather than a Location.
     */
    data class OnStartOrderRecentStore(val location: OrderLocation) : LocationsEvent
    data class OnSelectRecentStore(val location: OrderLocation) : LocationsEvent
    object GoToMyLocation : LocationsEvent
    object OnMapMoved : LocationsEvent
}

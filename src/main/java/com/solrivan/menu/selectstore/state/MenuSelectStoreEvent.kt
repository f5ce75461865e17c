package com.solrivan.menu.selectstore.state

import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiEvent

/**
 * Events that can be sent to the menu select store screen from the UI.
 */
sealed interface MenuSelectStoreEvent : UiEvent {

    /**
     * Search event.
     *
     * @property event The wrapped [PlaceSearchEvent].
     */
    data class SearchEvent(val event: PlaceSearchEvent) : MenuSelectStoreEvent

    /**
     * Select a store from the list of stores.
     *
     * @property storeLocation The [Location] of the selected store.
     */
    data class SelectStoreEvent(val storeLocation: Location) : MenuSelectStoreEvent

    /**
     * Start order event.
     *
     * @property storeLocation The [Location] of the selected store.
     */
    data class StartOrderEvent(val storeLocation: Location) : MenuSelectStoreEvent
}

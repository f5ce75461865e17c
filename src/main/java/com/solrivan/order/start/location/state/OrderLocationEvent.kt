/*
 * Lists what the location screen can send to its view model: wrapped place-search events, wrapped
 * order-start events, and a request to go to type selection.
 */
package com.solrivan.order.start.location.state

import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.ui.UiEvent

sealed interface OrderLocationEvent : UiEvent {
    data class SearchEvent(
        val event: PlaceSearchEvent
    ) : OrderLocationEvent
    data class OrderEvent(
        val event: OrderStartEvent
    ) : OrderLocationEvent
    object GoToSelectTypeEvent : OrderLocationEvent
}

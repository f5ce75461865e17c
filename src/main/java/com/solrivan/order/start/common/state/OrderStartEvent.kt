/*
 * Defines the events the order-start screen sends to its view model: toggling a store or order
 * type, moving past the type step, starting the order, and wrapped pickup-time events.
 */
package com.solrivan.order.start.common.state

import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiEvent

sealed interface OrderStartEvent : UiEvent {
	data class ToggleStoreSelection(val store: Location?) : OrderStartEvent
	data class ToggleOrderTypeSelection(val orderType: OrderType) : OrderStartEvent
	object OnOrderTypeNext : OrderStartEvent
	object StartOrder : OrderStartEvent
	data class PickupEvent(val pickupEvent: PickupTimesEvent) : OrderStartEvent
}

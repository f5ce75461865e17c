/*
 * Events the pickup-time screen sends to its view model; PickupEvent wraps events from the shared
 * pickup-times state.
 */
package com.solrivan.menu.itemdetail.pickuptime.state

import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.ui.UiEvent

sealed interface MenuPickupTimeEvent: UiEvent {
    object OnUpdatePickupTime : MenuPickupTimeEvent
    data class PickupEvent(val event: PickupTimesEvent): MenuPickupTimeEvent
}

/*
 * Events the change-order-time screen sends to dispatch: saving the pickup time, or a wrapped
 * pickup-times event.
 */
package com.solrivan.cart.changeorder.time.state

import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.ui.UiEvent

sealed interface ChangeOrderTimeUiEvent : UiEvent {
    data object SavePickupTime : ChangeOrderTimeUiEvent

    data class PickupEvent(val pickupEvent: PickupTimesEvent) : ChangeOrderTimeUiEvent
}

/*
 * Sealed set of store-detail UI events that the screen state forwards to the view model's
 * dispatch.
 */
package com.solrivan.locationsstoredetail.state

import com.solrivan.ui.UiEvent

sealed interface StoreDetailEvent : UiEvent {

    data object DirectionsToStore: StoreDetailEvent

    data object OnToggleShowOpeningHours: StoreDetailEvent

}

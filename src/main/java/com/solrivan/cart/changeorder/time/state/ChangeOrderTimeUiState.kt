/*
 * Screen state holding the hasCater flag, false by default, and a default-constructed pickup-times
 * state.
 */
package com.solrivan.cart.changeorder.time.state

import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.ui.UiState

data class ChangeOrderTimeUiState(
    val hasCater: Boolean = false,
    val pickupState: PickupTimesUiState = PickupTimesUiState()
) : UiState

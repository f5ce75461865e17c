/*
 * Immutable state of the pickup-time screen, emitted by the view model; the defaults give a
 * non-loading state with no pickup date or time set.
 */
package com.solrivan.menu.itemdetail.pickuptime.state

import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.ui.UiState

import java.time.LocalDateTime

data class MenuPickupTimeUiState(
    val menuItemState: MenuItemUiState = MenuItemUiState(),
    val isLoading: Boolean = false,
    val pickupDate: String? = null,
    val pickupDateTime: LocalDateTime? = null,
    val pickupState: PickupTimesUiState = PickupTimesUiState()
) : UiState

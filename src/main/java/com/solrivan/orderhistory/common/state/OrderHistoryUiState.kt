/*
 * Order history screen state with separate loading and refreshing flags; the defaults give an idle
 * screen with no orders.
 */
package com.solrivan.orderhistory.common.state

import com.solrivan.services.model.order.Order
import com.solrivan.ui.UiState

data class OrderHistoryUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val orderHistory: List<Order> = emptyList()
) : UiState

/*
 * Immutable order type screen state: a loading flag, the shared order start state and the order
 * type list, defaulting to empty.
 */
package com.solrivan.order.start.ordertype.state

import com.solrivan.order.start.common.state.OrderStartUiState
import com.solrivan.order.start.common.state.OrderTypeDetails
import com.solrivan.ui.UiState

data class OrderTypeUiState(
    val isLoading: Boolean = false,
    val orderStartState: OrderStartUiState = OrderStartUiState(),
    val orderTypes: List<OrderTypeDetails> = emptyList()
) : UiState

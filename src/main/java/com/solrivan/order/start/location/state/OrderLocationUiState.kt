/*
 * Joins the place-search and order-start states into one screen state, each starting from its own
 * default value.
 */
package com.solrivan.order.start.location.state

import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.order.start.common.state.OrderStartUiState
import com.solrivan.ui.UiState

data class OrderLocationUiState(
    val placeSearchState: PlaceSearchUiState = PlaceSearchUiState(),
    val orderStartState: OrderStartUiState = OrderStartUiState()
) : UiState

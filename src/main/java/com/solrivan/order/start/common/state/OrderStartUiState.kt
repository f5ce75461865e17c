/*
 * Holds the immutable order-start screen state: selections, store services, a starting flag,
 * status flags, nested pickup-time state and flow content, each with a default.
 */
package com.solrivan.order.start.common.state

import com.solrivan.domain.entities.content.OrderFlowData
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.ui.UiState

data class OrderStartUiState(
	val selectedStore: StoreLocation? = null,
	val selectedOrderType: OrderTypeDetails? = null,
	val storeServices: List<StoreServiceData>? = emptyList(),
	val orderStarting: Boolean = false,
	val status: OrderStatus = OrderStatus(),
	val pickupState: PickupTimesUiState = PickupTimesUiState(),
	val orderFlowContent: OrderFlowData = OrderFlowData()
) : UiState

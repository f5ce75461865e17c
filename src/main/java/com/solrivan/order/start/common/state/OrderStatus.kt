/*
 * Holds flags that gate type selection and order start, both false by default, plus the chosen
 * order type.
 */
package com.solrivan.order.start.common.state

import com.solrivan.order.start.common.model.OrderType

data class OrderStatus(
	val canSelectType: Boolean = false,
	val canStartOrder: Boolean = false,
	val selectedOrderType: OrderType? = null,
)

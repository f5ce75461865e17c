/*
 * Forwards each non-null Order to the wrapped collector and drops every null emission without
 * passing anything on.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.order.Order
import kotlinx.coroutines.flow.FlowCollector

class OrderNotNullCollector<T>(
    private val collector: FlowCollector<Order>
) : FlowCollector<Order?> {
    override suspend fun emit(value: Order?) {
        val nonNullValue = value ?: return
        collector.emit(nonNullValue)
    }
}

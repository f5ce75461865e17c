/*
 * Turns a Flow<Order?> into a Flow<Order>: each collect wraps the downstream collector in a fresh
 * OrderNotNullCollector, which skips nulls.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.order.Order
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderNotNullFlow(
    private val upstream: Flow<Order?>
) : Flow<Order> {
    override suspend fun collect(collector: FlowCollector<Order>) {
        val transformer = OrderNotNullCollector<Order>(collector)
        upstream.collect(transformer)
    }
}

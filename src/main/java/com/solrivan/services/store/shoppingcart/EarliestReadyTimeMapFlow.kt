/*
 * Wraps an order flow as a flow of lead-time minutes; each collect re-collects the source through
 * a fresh mapping collector.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.order.Order

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EarliestReadyTimeMapFlow(
    private val source: Flow<Order?>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) =
        source.collect(EarliestReadyTimeMapCollector(collector))
}

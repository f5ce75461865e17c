/*
 * Turns each received order into its delivery lead-time estimate for the wrapped collector.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.order.Order

import kotlinx.coroutines.flow.FlowCollector

class EarliestReadyTimeMapCollector(
    private val collector: FlowCollector<Int?>,
) : FlowCollector<Order?> {
    override suspend fun emit(value: Order?) {
        // A null order or a null delivery forwards null.
        collector.emit(value?.delivery?.leadTimeEstimateMinutes)
    }
}

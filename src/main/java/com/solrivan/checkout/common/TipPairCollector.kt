/*
 * Maps each Order to a pair of its price subtotal and its tip, then emits that pair downstream.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.order.Order
import kotlinx.coroutines.flow.FlowCollector

class TipPairCollector<T>(
    private val collector: FlowCollector<Pair<Double, Double>>
) : FlowCollector<Order> {
    /**
     * A missing tip becomes 0.0, so the pair is always complete.
     */
    override suspend fun emit(value: Order) = collector.emit(
        Pair(
            first = value.price.subtotal,
            second = value.price.tip ?: 0.0
        )
    )
}

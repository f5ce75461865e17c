/*
 * Turns a Flow<Order> into a flow of subtotal-and-tip pairs: each collect re-collects upstream
 * through a fresh TipPairCollector.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.order.Order
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TipPairFlow(
    private val upstream: Flow<Order>
) : Flow<Pair<Double, Double>> {
    override suspend fun collect(collector: FlowCollector<Pair<Double, Double>>) {
        val transformer = TipPairCollector<Order>(collector)
        upstream.collect(transformer)
    }
}

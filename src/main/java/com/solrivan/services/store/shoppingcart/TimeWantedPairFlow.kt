/*
 * Exposes a cart summary flow as a flow of (earliest-ready, wanted) time-string pairs, and applies
 * the mapping only when collected.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.CartSummary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeWantedPairFlow(
    private val source: Flow<CartSummary>,
) : Flow<Pair<String?, String?>> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, String?>>) =
        source.collect(TimeWantedPairCollector(collector))
}

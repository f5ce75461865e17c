/*
 * Presents an untyped flow as Flow<CartSummary>; each collect runs the source through
 * ObserveTimeWantedCollector, which casts values and skips nulls.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.CartSummary
import kotlinx.coroutines.flow.Flow

class ObserveTimeWantedFlow(private val flow: Flow<*>) : Flow<CartSummary> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<CartSummary>) {
        flow.collect(ObserveTimeWantedCollector(collector))
    }
}

/*
 * Lets a cart-summary collector take any element type: each value is cast to CartSummary, nulls
 * are dropped, and the rest are forwarded.
 */
package com.solrivan.services.store.shoppingcart

import kotlinx.coroutines.flow.FlowCollector

class ObserveTimeWantedCollector<T>(private val unsafeFlow: kotlinx.coroutines.flow.FlowCollector<com.solrivan.services.model.cart.CartSummary>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as com.solrivan.services.model.cart.CartSummary?)?.let { unsafeFlow.emit(it) }
    }
}

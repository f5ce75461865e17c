/*
 * Reduces each cart summary to a pair of ISO time strings, with the earliest-ready time first and
 * the wanted time second; either may be null.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.CartSummary

import kotlinx.coroutines.flow.FlowCollector

class TimeWantedPairCollector(
    private val collector: FlowCollector<Pair<String?, String?>>,
) : FlowCollector<CartSummary> {
    override suspend fun emit(value: CartSummary) {
        collector.emit(value.earliestReadyTimeIso to value.timeWantedIso)
    }
}

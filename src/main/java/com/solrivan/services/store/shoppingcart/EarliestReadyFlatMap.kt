/*
 * Forwards every value of the store's earliest-ready flow for the given params to the collector,
 * suspending until that flow completes.
 */
package com.solrivan.services.store.shoppingcart

import kotlinx.datetime.LocalDateTime
import com.solrivan.services.interactor.cart.ObserveCartEarliestReady

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class EarliestReadyFlatMap(private val store: ShoppingCartStoreImpl) {

    suspend operator fun invoke(
        collector: FlowCollector<LocalDateTime?>,
        params: ObserveCartEarliestReady.EarliestReadyParams
    ) {
        collector.emitAll(store.observeCartEarliestReady(params))
    }
}

/*
 * Hands the wanted-time string, unparsed, to the cart store on the io dispatcher.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class SetCartTimeWanted(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<String, Unit>() {

    override suspend fun doWork(params: String) {
        // The block's value is dropped, so doWork always yields Unit.
        withContext(dispatchers.io) { store.setTimeWanted(params) }
    }
}

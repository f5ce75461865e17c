/*
 * Passes a ShoppingCartExtras value straight to the store's updateExtras on the IO dispatcher. It
 * returns the store's ShoppingCartResult as is and does no checking or changing of the extras
 * itself.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import kotlinx.coroutines.withContext

class UpdateCartExtras(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers,
) : ResultInteractor<ShoppingCartExtras, ShoppingCartResult>() {

    override suspend fun doWork(params: ShoppingCartExtras): ShoppingCartResult {
        return withContext(dispatchers.io) {
            store.updateExtras(params)
        }
    }
}

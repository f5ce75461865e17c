/*
 * Adds a promo code to the cart by passing the given string to ShoppingCartStore.addPromoCode on
 * the io dispatcher and returning the store's ShoppingCartResult unchanged.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class AddCartPromoCode(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<String, ShoppingCartResult>() {

    /**
     * params is the promo code text itself, passed on without trimming or an empty check.
     */
    override suspend fun doWork(params: String): ShoppingCartResult {
        return withContext(dispatchers.io) {
            store.addPromoCode(params)
        }
    }
}

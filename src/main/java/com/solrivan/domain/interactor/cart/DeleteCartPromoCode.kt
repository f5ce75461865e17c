/*
 * Removes a promo code from the cart by handing the given string to
 * ShoppingCartStore.deletePromoCode on the io dispatcher and returning its ShoppingCartResult.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class DeleteCartPromoCode(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<String, ShoppingCartResult>() {
    /**
     * params names the code to remove and is passed through unchecked.
     */
    override suspend fun doWork(params: String): ShoppingCartResult {
        return withContext(dispatchers.io) {
            store.deletePromoCode(params)
        }
    }
}

/*
 * Deletes the whole shopping cart through ShoppingCartStore.deleteCart on the io dispatcher.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class DeleteShoppingCart(
    private val cartStore: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) {

    /**
     * This class does not extend ResultInteractor, so it takes no parameters and is called
     * directly as an operator, returning the store's result as is.
     */
    suspend operator fun invoke(): ShoppingCartResult {
        return withContext(dispatchers.io) {
            cartStore.deleteCart()
        }
    }
}

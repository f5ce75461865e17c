/*
 * Sets the cart tip by handing the caller's CartTip unchanged to the store.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.CartTip
import kotlinx.coroutines.withContext

class SetCartTip(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<CartTip, ShoppingCartResult>() {

    /**
     * Runs setTip on the io dispatcher and returns the store's ShoppingCartResult without change,
     * so callers see what the store reports.
     */
    override suspend fun doWork(params: CartTip): ShoppingCartResult =
        withContext(dispatchers.io) { store.setTip(params) }
}

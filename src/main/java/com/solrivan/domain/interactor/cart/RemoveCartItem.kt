/*
 * Removes one cart line by id: doWork switches to the io dispatcher, calls the store and returns
 * its ShoppingCartResult unchanged.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class RemoveCartItem(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<RemoveCartItem.RemoveItemParams, ShoppingCartResult>() {

    override suspend fun doWork(params: RemoveItemParams): ShoppingCartResult =
        withContext(dispatchers.io) { store.removeItem(params.cartLineId) }

    /**
     * Wraps only the line id, which reaches the store untouched.
     */
    data class RemoveItemParams(val cartLineId: String)
}

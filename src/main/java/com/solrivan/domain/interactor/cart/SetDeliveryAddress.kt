/*
 * Sets the delivery address on the cart by passing the DeliveryAddress unchanged to the store.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class SetDeliveryAddress(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<DeliveryAddress, ShoppingCartResult>() {

    /**
     * Runs on the io dispatcher and returns the store's ShoppingCartResult as is; the address is
     * not checked here.
     */
    override suspend fun doWork(params: DeliveryAddress): ShoppingCartResult =
        withContext(dispatchers.io) { store.setDeliveryAddress(params) }
}

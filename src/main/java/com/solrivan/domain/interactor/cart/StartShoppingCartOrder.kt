/*
 * Starts a new cart order: doWork runs on the io dispatcher and calls startOrder with the order
 * mode, location and pickup time from StartOrderParams, returning the store's ShoppingCartResult.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.coroutines.withContext

class StartShoppingCartOrder(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<StartShoppingCartOrder.StartOrderParams, ShoppingCartResult>() {

    override suspend fun doWork(params: StartOrderParams): ShoppingCartResult =
        withContext(dispatchers.io) {
            store.startOrder(
                params.orderMode,
                CartMenuType.MIXED_CART,
                params.location,
                params.pickupTime
            )
        }

    /**
     * Groups the caller's order choices; the store receives orderMode, location and pickupTime in
     * that order.
     */
    data class StartOrderParams(
        val orderMode  : OrderMode,
        val catalog    : ProductCatalog,
        val location   : Location,
        val pickupTime : PickupTime
    )
}

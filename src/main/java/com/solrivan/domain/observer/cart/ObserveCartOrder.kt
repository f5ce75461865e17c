/*
 * Hands back the store's currentOrder flow directly on each invocation; emitted orders may be
 * null, which collectors must handle.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.model.order.Order
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartOrder @Inject internal constructor(
    private val store: ShoppingCartStore,
) {
    operator fun invoke(): Flow<Order?> = store.currentOrder
}

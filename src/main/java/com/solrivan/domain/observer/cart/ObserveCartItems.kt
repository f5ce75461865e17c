/*
 * Returns the shopping cart store's cartItems flow unchanged when invoked, giving callers a stream
 * of the cart's item lists.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.model.order.CartItem
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartItems @Inject internal constructor(
    private val store: ShoppingCartStore,
) {
    operator fun invoke(): Flow<List<CartItem>> = store.cartItems
}

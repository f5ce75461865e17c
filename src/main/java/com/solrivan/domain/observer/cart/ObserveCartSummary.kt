/*
 * Passes through the store's cartSummary flow unchanged on each invocation; the summary it emits
 * can be null.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartSummary @Inject internal constructor(
    private val store: ShoppingCartStore,
) {
    operator fun invoke(): Flow<CartSummary?> = store.cartSummary
}

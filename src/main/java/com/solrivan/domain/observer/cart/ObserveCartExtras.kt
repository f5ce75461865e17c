/*
 * Exposes the shopping cart store's cartExtras flow as an invokable use case, handing back the
 * store's flow unchanged on each call.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartExtras @Inject internal constructor(
    private val store: ShoppingCartStore,
) {
    operator fun invoke(): Flow<ShoppingCartExtras> = store.cartExtras
}

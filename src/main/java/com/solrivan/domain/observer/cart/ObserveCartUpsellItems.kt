/*
 * Returns the shopping cart store's upsellItems flow unchanged when invoked, a stream of product
 * lists taken from the store.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.model.menu.Product
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartUpsellItems @Inject internal constructor(
    private val store: ShoppingCartStore,
) {
    operator fun invoke(): Flow<List<Product>> = store.upsellItems
}

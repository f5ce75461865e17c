/*
 * Returns the store's orderLocation flow unchanged; its values are nullable, so collectors must
 * handle a missing location.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.model.location.Location
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartLocation @Inject internal constructor(
    private val store: ShoppingCartStore,
) {
    operator fun invoke(): Flow<Location?> = store.orderLocation
}

/*
 * Forwards a chosen location to the store's menu store, suspending until setLocation returns.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.location.Location

internal class CollectMenuLocation(private val store: ShoppingCartStoreImpl) {

    suspend operator fun invoke(location: Location) {
        store.menuStore.setLocation(location)
    }
}

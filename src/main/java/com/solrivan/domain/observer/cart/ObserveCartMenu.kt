/*
 * Maps each menu state from the shopping cart store to a MenuTopLevel. A single-menu cart passes
 * its own menu through. Any other state except a mixed cart is logged and yields a fallback menu.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.CartStoreMenu
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber

class ObserveCartMenu(
    private val store: ShoppingCartStore,
) {

    /**
     * One MenuTopLevel is emitted per store emission, for as long as the caller collects.
     */
    operator fun invoke(): Flow<MenuTopLevel> = store.cartStoreMenu.map { state ->
        return@map when (state) {
            is CartStoreMenu.SingleMenuCart -> {
                return@map state.menu
            }

            is CartStoreMenu.MixedCart -> TODO("Handle Mixed Cart Menu")
            else -> {
                Timber.v("Cart menu state $state")
                // The fallback uses EAT_CATALOG, an empty list and null, with an empty string as
                // its first argument.
                MenuTopLevel("", ProductCatalog.EAT_CATALOG, emptyList(), null)
            }
        }
    }
}

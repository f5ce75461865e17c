package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.ProductCatalog

/**
 * Determines which Menu(s) are supported by a ShoppingCart
 * If displaying Products from the Store Menu and Catering Menu within the same Cart, a "Mixed" cart is
 * used.
 *
 */
sealed interface CartStoreMenu {

    object Loading : CartStoreMenu

    object Unavailable : CartStoreMenu

    data class SingleMenuCart(
        val menu: MenuTopLevel
    ) : CartStoreMenu

    data class MixedCart(
        val eatMenu: MenuTopLevel,
        val caterMenu: MenuTopLevel
    ) : CartStoreMenu

}

/**
 * Gives the store menu id for the catalog's products, or null while the menu is Loading or
 * Unavailable.
 */
internal fun CartStoreMenu.getMenuId(catalog: ProductCatalog): String? {
    return when (this) {
        is CartStoreMenu.SingleMenuCart -> {
            menu.storeMenuId
        }
        is CartStoreMenu.MixedCart -> {
            // A mixed cart picks the menu by catalog; this when must cover every ProductCatalog
            // value.
            when (catalog) {
                ProductCatalog.EAT_CATALOG -> {
                    eatMenu.storeMenuId
                }
                ProductCatalog.CATER_CATALOG -> {
                    caterMenu.storeMenuId
                }
            }
        }
        else -> {
            null
        }
    }
}

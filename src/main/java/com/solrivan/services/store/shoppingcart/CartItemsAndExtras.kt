/*
 * Splits a cart-items and extras pair and pushes each half into its own flow using non-suspending
 * tryEmit.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.order.CartItem
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras

internal fun ShoppingCartStoreImpl.emitCartItemsAndExtras(pair: Pair<List<CartItem>, ShoppingCartExtras>) {
    val (cartItems, extras) = pair
    _cartItems.tryEmit(cartItems)
    _cartExtras.tryEmit(extras)
}

package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder

internal suspend fun ShoppingCartStoreImpl.refreshCart(
    builder: CbResultBuilder,
    menuId: String
){
    val cart = builder.checkResult(cartRepo.getCart(menuId))
    // postOrder runs even when fetching the cart failed.
    postOrder(cart)
    // Checks every error on builder, including ones recorded before this call.
    if(builder.errors.isNotEmpty()) {
        val log = ShoppingCartStoreImpl.logger
        // The lambda skips building the message when error logging is off.
        log.e { "Failed to get order cart for menuId `$menuId`" }
    }
}

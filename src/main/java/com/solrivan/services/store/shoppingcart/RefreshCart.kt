package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.diamondedge.logging.KmLogging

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
        // The guard skips building the message when error logging is off.
        if (KmLogging.isLoggingError) {
            log.errorApi(log.tagName, "Failed to get order cart for menuId `$menuId`", null)
        }
    }
}

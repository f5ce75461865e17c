package com.solrivan.services.store.shoppingcart

/**
 * Runs block only for Success and returns the same result, so onSuccess and onFailure can be
 * chained.
 */
suspend inline fun ShoppingCartResult.onSuccess(block: suspend (ShoppingCartResult.Success) -> Unit):
        ShoppingCartResult = also {
    val res = this as? ShoppingCartResult.Success
    if (res != null) {
        block(res)
    }
}

suspend inline fun ShoppingCartResult.onFailure(block: suspend (ShoppingCartResult.Failure) -> Unit):
        ShoppingCartResult = also {
    val res = this as? ShoppingCartResult.Failure
    if (res != null) {
        block(res)
    }
}

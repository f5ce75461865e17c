/*
 * Models a cart operation's outcome: Success, or Failure with messages and an optional cause.
 */
package com.solrivan.services.store.shoppingcart

interface ShoppingCartResult {
    data object Success : ShoppingCartResult
    data class Failure(val messages: List<String>, val exception: Throwable?) : ShoppingCartResult
}

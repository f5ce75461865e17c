/*
 * Holds a cart's card number, expiry year and month, CVV and ZIP code.
 */
package com.solrivan.services.store.shoppingcart.model

data class CartCreditCard(
    val cardNumber: String,
    val expiryYear: Int,
    val expiryMonth: Int,
    val cvv: String,
    val zip: String
)

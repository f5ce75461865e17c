/*
 * Groups a cart contact's first and last name, email address and contact number.
 */
package com.solrivan.services.store.shoppingcart.model

data class CartContact(
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val contactNumber: String
)

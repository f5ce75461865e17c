/*
 * Holds a cart's loyalty account id, optional status, account email and peg balance.
 */
package com.solrivan.services.store.shoppingcart.model

data class CartLoyaltyData(
    val loyaltyAccountId: String,
    val loyaltyAccountStatus: String?,
    val loyaltyAccountEmail: String,
    val pegBalance: Int
)

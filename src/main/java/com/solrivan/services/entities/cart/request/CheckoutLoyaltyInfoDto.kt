/*
 * Serializable checkout loyalty data: customer id, nullable account status, and integer peg
 * balance and earned counts.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.Serializable

@Serializable
data class CheckoutLoyaltyInfoDto(
    val loyaltyCustomerID: String,
    val loyaltyAccountStatus: String?,
    val loyaltyPegBalance: Int,
    val loyaltyPegsEarned: Int,
)

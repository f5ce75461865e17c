/*
 * Describes one product in a loyalty event, with its price kept as text.
 */
package com.solrivan.services.entities.loyalty.response.events

import kotlinx.serialization.Serializable

/**
 * Decoding requires productId, price and quantity; the other fields default to null.
 */
@Serializable
data class LoyaltyEventProductDto(
    val productId: String?,
    val price: String,
    val quantity: Int,
    val categories: List<String>? = null,
    val brands: List<String>? = null,
    val tags: List<String>? = null,
    val internalProductionId: String? = null
)

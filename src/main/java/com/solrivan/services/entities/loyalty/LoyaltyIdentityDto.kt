/*
 * Pairs a string key with a string value as a kotlinx.serialization data class.
 */
package com.solrivan.services.entities.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyIdentityDto(
    val key: String,
    val value: String
)

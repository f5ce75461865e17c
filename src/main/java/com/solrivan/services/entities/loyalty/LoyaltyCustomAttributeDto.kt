/*
 * Holds one key and value string pair, serialized under the names "key" and "value".
 */
package com.solrivan.services.entities.loyalty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when either field is absent, since neither has a default.
 */
@Serializable
data class LoyaltyCustomAttributeDto(
    @SerialName("key")
    val key: String,
    @SerialName("value")
    val value: String
)

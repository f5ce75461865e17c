/*
 * Wraps a JSON "customers" array of loyalty accounts for kotlinx.serialization decoding.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyAccountDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "customers" key gives an empty list, but an explicit JSON null gives null.
 */
@Serializable
data class LoyaltyCustomerContainerDto(
    @SerialName("customers")
    val customers: List<LoyaltyAccountDto>? = emptyList()
)

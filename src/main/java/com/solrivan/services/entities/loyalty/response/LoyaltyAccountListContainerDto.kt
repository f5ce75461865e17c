/*
 * Wraps an optional customers list of loyalty accounts; a missing customers field deserializes to
 * null.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyAccountDto
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountListContainerDto(
    val customers: List<LoyaltyAccountDto>? = null,
)

/*
 * Serializable wrapper carrying one optional loyalty account under the customers key, null when
 * absent.
 */
package com.solrivan.services.entities.loyalty.response

import com.solrivan.services.entities.loyalty.LoyaltyAccountDto
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountContainerDto(
    val customers: LoyaltyAccountDto? = null
)

/*
 * Serializable wrapper around the customers object; customers has no default, so decoding requires
 * it.
 */
package com.solrivan.services.entities.loyalty.response.events

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyEventsLoyaltyDto(
    val customers: LoyaltyEventsCustomersDto
)

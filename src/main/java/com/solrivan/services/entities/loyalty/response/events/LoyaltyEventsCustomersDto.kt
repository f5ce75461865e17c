/*
 * Serializable wrapper for a loyalty event list; a missing events field decodes as empty.
 */
package com.solrivan.services.entities.loyalty.response.events

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyEventsCustomersDto(
    val events: List<LoyaltyEventDto> = emptyList()
)

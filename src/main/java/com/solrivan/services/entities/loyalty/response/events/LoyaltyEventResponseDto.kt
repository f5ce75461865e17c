/*
 * Internal serializable wrapper for a response whose only field is loyalty.
 */
package com.solrivan.services.entities.loyalty.response.events

import kotlinx.serialization.Serializable

@Serializable
internal data class LoyaltyEventResponseDto(
    val loyalty: LoyaltyEventsLoyaltyDto
)

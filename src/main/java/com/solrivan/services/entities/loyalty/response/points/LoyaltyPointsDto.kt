/*
 * Serializable points payload whose points value stays null when the incoming data leaves it out.
 */
package com.solrivan.services.entities.loyalty.response.points

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyPointsDto(
    val points: Int? = null
)

/*
 * Serializable wrapper whose optional customers field carries the points payload and stays null
 * when the input omits it.
 */
package com.solrivan.services.entities.loyalty.response.points

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyPointsContainerDto(
    val customers: LoyaltyPointsDto? = null
)

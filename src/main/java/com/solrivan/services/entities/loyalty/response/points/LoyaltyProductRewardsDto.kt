/*
 * Serializable record of a product's loyalty points and linked reward identifiers.
 */
package com.solrivan.services.entities.loyalty.response.points

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key rewardsId fills rewardIds, and a missing key decodes to an empty list.
 */
@Serializable
data class LoyaltyProductRewardsDto(
    val posId: String,
    val points: Int,
    val itemGroup: String,
    val productChainId: String,
    @SerialName("rewardsId")
    val rewardIds: List<String> = emptyList(),
)

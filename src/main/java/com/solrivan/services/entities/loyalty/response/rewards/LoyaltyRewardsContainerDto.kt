/*
 * Serializable wrapper nesting the rewards list under an optional customers field.
 */
package com.solrivan.services.entities.loyalty.response.rewards

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyRewardsContainerDto(
    val customers: LoyaltyRewardsListDto? = null
)

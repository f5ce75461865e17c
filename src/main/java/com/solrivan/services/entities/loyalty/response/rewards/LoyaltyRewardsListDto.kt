/*
 * Serializable holder of CustomerReward entries; a missing rewards key decodes to null, not empty.
 */
package com.solrivan.services.entities.loyalty.response.rewards

import com.solrivan.services.model.loyalty.CustomerReward
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyRewardsListDto(
    val rewards: List<CustomerReward>? = null
)

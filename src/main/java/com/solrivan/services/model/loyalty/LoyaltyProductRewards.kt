/*
 * Converts a loyalty product rewards DTO into this model, parsing its product chain id from text
 * into a Long and copying the points, item group and reward ids unchanged.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.response.points.LoyaltyProductRewardsDto

/**
 * Only code in the same module can call the constructor, and rewardIds is empty unless given.
 */
data class LoyaltyProductRewards internal constructor(
    val points: Int,
    val itemGroup: String,
    val productChainId: Long,
    val rewardIds: List<String> = emptyList()
) {
    /**
     * For example, a DTO id of "42" becomes 42L, while "abc" gives null.
     */
    companion object {
        // Returns null when the product chain id is not a valid number.
        internal fun from(rewards: LoyaltyProductRewardsDto): LoyaltyProductRewards? =
            rewards.productChainId.toLongOrNull()?.let { productChainId ->
                LoyaltyProductRewards(
                    points = rewards.points,
                    itemGroup = rewards.itemGroup,
                    productChainId = productChainId,
                    rewardIds = rewards.rewardIds
                )
            }
    }
}

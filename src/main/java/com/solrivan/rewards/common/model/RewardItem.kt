/*
 * Converts the two loyalty reward service models into one RewardItem, so that rewards and coupons
 * can be shown through the same UI model.
 */
package com.solrivan.rewards.common.model

import com.solrivan.services.model.loyalty.CustomerCouponReward
import com.solrivan.services.model.loyalty.CustomerReward

internal data class RewardItem(
    val id: String,
    val name: String,
    val points: Int,
    val cost: String,
    val description: String,
    val imageUrl: String,
    val expirationDate: String?,
) {

    companion object {
        /**
         * For standard rewards, the id is converted with toString and the description comes from
         * descriptionText.
         */
        fun from(reward: CustomerReward) = RewardItem(
            id = reward.id.toString(),
            name = reward.name,
            points = reward.points,
            cost = reward.cost,
            description = reward.descriptionText,
            imageUrl = reward.imageUrl,
            expirationDate = reward.expirationDate,
        )

        /**
         * Coupon rewards use externalId as the id. A null imageUrl becomes an empty string because
         * RewardItem needs a non-null image URL.
         */
        fun from(reward: CustomerCouponReward) = RewardItem(
            id = reward.externalId,
            name = reward.name,
            points = reward.points,
            cost = reward.cost,
            description = reward.descriptionText,
            imageUrl = reward.imageUrl.orEmpty(),
            expirationDate = reward.expirationDate,
        )
    }
}

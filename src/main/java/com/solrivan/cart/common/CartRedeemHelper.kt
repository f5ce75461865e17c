/*
 * Stateless helpers that turn CustomerRewardData into RedeemableReward, copying points, id,
 * externalId and couponCode in that order. They cover filtering by applied ids, lookup by coupon
 * code, converting a whole list, and capping a points balance.
 */
package com.solrivan.cart.common

import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.cart.RedeemableReward

object CartRedeemHelper {

    /**
     * The result keeps the order of availableBonusRewards, not of the incoming list. A reward
     * matches if its externalId appears anywhere in incomingAppliedRewards.
     */
    fun getRedeemRewardSelectableListFromIncomingAppliedRewards(
        incomingAppliedRewards: List<String>,
        availableBonusRewards: List<CustomerRewardData>
    ) = availableBonusRewards.mapNotNull { reward ->
        if (incomingAppliedRewards.contains(reward.externalId)) {
            RedeemableReward(
                reward.points,
                reward.id,
                reward.externalId,
                reward.couponCode
            )
        } else {
            null
        }
    }

    /**
     * If several rewards share a coupon code, the first one wins. Returns null when none match.
     */
    fun getRedeemRewardSelectableFromCouponCode(
        couponCode: String, availableRewards: List<CustomerRewardData>,
    ): RedeemableReward? = availableRewards.firstOrNull { it.couponCode == couponCode }
        ?.let {
            RedeemableReward(
                it.points,
                it.id,
                it.externalId,
                it.couponCode,
            )
        }

    // Rounds the balance down to the nearest multiple of 75.
    fun getMaxRewardLevel(pointsBalance: Int?) = if (pointsBalance != null) {
        (pointsBalance / 75) * 75
    } else {
        // Integer division truncates, so 160 gives 150. A null balance gives 0.
        0
    }

    fun getAvailableRewardsAsListOfRedeemableReward(availableRewards: List<CustomerRewardData>) =
        availableRewards.map {
            RedeemableReward(it.points, it.id, it.externalId, it.couponCode)
        }
}

/*
 * Converts loyalty reward data into RedeemableReward values for the cart and rounds point values
 * down to a fixed step; the two list builders differ only in whether rewards are filtered by
 * applied external ids.
 */
package com.solrivan.services.util

import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.loyalty.SLCustomerRewardData

object CartRedeemHelper {

    private const val REDEEMABLE_COST_QUANTUM = 75

    fun getMaxRewardLevel(value: Int?): Int {
        if (value == null) return 0
        // Integer division truncates toward zero, so 160 gives 150, 74 gives 0 and -80 gives -75.
        return (value / REDEEMABLE_COST_QUANTUM) * REDEEMABLE_COST_QUANTUM
    }

    /**
     * Maps the [availableBonusRewards] whose [SLCustomerRewardData.externalId] is in
     * [incomingAppliedRewards] to a [RedeemableReward] list.
     */
    fun getRedeemRewardSelectableListFromIncomingAppliedRewards(
        incomingAppliedRewards: List<String>,
        availableBonusRewards: List<SLCustomerRewardData>,
    ): List<RedeemableReward> = availableBonusRewards.mapNotNull {
        // Output keeps the order of availableBonusRewards.
        if (incomingAppliedRewards.contains(it.externalId)) {
            RedeemableReward(it.points, it.id, it.externalId, it.couponCode)
        } else {
            null
        }
    }

    fun getAvailableRewardsAsListOfRedeemableReward(
        availableRewards: List<SLCustomerRewardData>,
    ): List<RedeemableReward> = availableRewards.map {
        RedeemableReward(it.points, it.id, it.externalId, it.couponCode)
    }
}

/*
 * Stores a pair of reward lists in view-model state, the first as available coupon rewards and the
 * second as all available rewards.
 */
package com.solrivan.cart.common

import com.solrivan.domain.entities.rewards.CustomerRewardData

internal class CartRewardsStateUpdate(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(
        stateData: Pair<List<CustomerRewardData>, List<CustomerRewardData>>
    ) {
        val (coupons, rewards) = stateData
        viewModel.setState {
            copy(
                availableCouponRewards = coupons,
                allAvailableRewards = rewards
            )
        }
    }
}

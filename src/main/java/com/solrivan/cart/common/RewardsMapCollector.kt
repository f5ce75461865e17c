/*
 * Splits each emitted reward list into the rewards that have a coupon code and the full list. It
 * passes both as a pair to the wrapped collector.
 */
package com.solrivan.cart.common

import com.solrivan.domain.entities.rewards.CustomerRewardData
import kotlinx.coroutines.flow.FlowCollector

internal class RewardsMapCollector(
    private val collector: FlowCollector<Pair<List<CustomerRewardData>, List<CustomerRewardData>>>
) : FlowCollector<List<CustomerRewardData>> {
    override suspend fun emit(value: List<CustomerRewardData>) {
        val allCoupons = value.filter { reward -> reward.couponCode != null }
        val allRewards = value
        collector.emit(allCoupons to allRewards)
    }
}

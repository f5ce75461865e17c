/*
 * Wraps a rewards flow so each emitted list keeps only rewards that carry a coupon code.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.rewards.CustomerRewardData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CouponRewardsFlow(
    private val flow: Flow<List<CustomerRewardData>>
) : Flow<List<CustomerRewardData>> {

    override suspend fun collect(collector: FlowCollector<List<CustomerRewardData>>) {
        // Every upstream list is re-emitted, possibly empty, never skipped.
        flow.collect { items ->
            collector.emit(items.filter { it.couponCode != null })
        }
    }
}

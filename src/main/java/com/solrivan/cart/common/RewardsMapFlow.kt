/*
 * Wraps a reward-list flow so that collecting it yields pairs of coupons and all rewards. Each
 * emission is routed through RewardsMapCollector.
 */
package com.solrivan.cart.common

import com.solrivan.domain.entities.rewards.CustomerRewardData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RewardsMapFlow(
    private val flow: Flow<List<CustomerRewardData>>
) : Flow<Pair<List<CustomerRewardData>, List<CustomerRewardData>>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<CustomerRewardData>, List<CustomerRewardData>>>) {
        flow.collect(RewardsMapCollector(collector))
    }
}

/*
 * Removes rewards that have no couponCode from each emitted list, then passes the list downstream.
 */
package com.solrivan.orderhistory.common

import com.solrivan.domain.entities.rewards.CustomerRewardData

import kotlinx.coroutines.flow.FlowCollector

internal class CollectAvailableRewardsFlowMapCollector(
    private val downstream: FlowCollector<List<CustomerRewardData>>,
) : FlowCollector<List<CustomerRewardData>> {
    override suspend fun emit(value: List<CustomerRewardData>) {
        // For example, three rewards with one null couponCode arrive as a list of two, and a list
        // where every couponCode is null is still emitted, as an empty list.
        downstream.emit(value.filter { it.couponCode != null })
    }
}

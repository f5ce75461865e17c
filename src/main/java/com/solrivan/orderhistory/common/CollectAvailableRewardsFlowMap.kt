/*
 * Wraps an upstream flow of reward lists so that every list passes through
 * CollectAvailableRewardsFlowMapCollector's filter before reaching the collector.
 */
package com.solrivan.orderhistory.common

import com.solrivan.domain.entities.rewards.CustomerRewardData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectAvailableRewardsFlowMap(
    private val sourceFlow: Flow<List<CustomerRewardData>>,
) : Flow<List<CustomerRewardData>> {
    override suspend fun collect(collector: FlowCollector<List<CustomerRewardData>>) {
        // Each collect call builds its own wrapping collector, so separate collectors share no
        // state.
        sourceFlow.collect(CollectAvailableRewardsFlowMapCollector(collector))
    }
}

/*
 * Adapts a loyalty account state flow into a flow of each state's current account, which may be
 * null.
 */
package com.solrivan.home.common

import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentAccountFlow(
    private val flow: Flow<LoyaltyAccountState>
) : Flow<LoyaltyAccount?> {

    override suspend fun collect(collector: FlowCollector<LoyaltyAccount?>) {
        // Nothing is deduplicated, so equal accounts emit again.
        flow.collect { collector.emit(it.currentAccount) }
    }
}

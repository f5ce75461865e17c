/*
 * Turns a flow of LoyaltyAccountState into a flow of each state's current LoyaltyAccount, acting
 * as a hand-built map operator.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RewardPointsMapFlow(
    private val upstream: Flow<LoyaltyAccountState>,
) : Flow<LoyaltyAccount?> {
    override suspend fun collect(collector: FlowCollector<LoyaltyAccount?>) {
        // Each collect call starts a new collection of upstream.
        upstream.collect(RewardPointsMapCollector(collector))
    }
}

/*
 * Adapts a collector of LoyaltyAccount? so that it can receive LoyaltyAccountState values,
 * forwarding each state's currentAccount to it.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import kotlinx.coroutines.flow.FlowCollector

internal class RewardPointsMapCollector<T>(
    private val collector: FlowCollector<LoyaltyAccount?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as LoyaltyAccountState).currentAccount.also {
            collector.emit(it)
        }
    }
}

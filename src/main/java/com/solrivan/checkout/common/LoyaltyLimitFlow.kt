/*
 * Exposes a checkout state flow as a Boolean flow, where each collect call wraps the caller's
 * collector in a new LoyaltyLimitCollector.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoyaltyLimitFlow(private val upstream: Flow<CheckoutUiState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LoyaltyLimitCollector(collector))
    }
}

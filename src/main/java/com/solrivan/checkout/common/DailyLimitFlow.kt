/*
 * Turns a checkout state flow into a Boolean flow, where each collect call starts a fresh upstream
 * collection through a new DailyLimitCollector.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DailyLimitFlow(private val upstream: Flow<CheckoutUiState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DailyLimitCollector(collector))
    }
}

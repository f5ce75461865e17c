/*
 * Forwards each checkout state's loyalty-limit flag to the wrapped Boolean collector, emitting
 * once per state even when the flag is unchanged.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import kotlinx.coroutines.flow.FlowCollector

class LoyaltyLimitCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<CheckoutUiState> {

    override suspend fun emit(value: CheckoutUiState) {
        downstream.emit(value.showLoyaltyLimit)
    }
}

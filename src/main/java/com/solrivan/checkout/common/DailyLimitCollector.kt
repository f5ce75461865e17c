/*
 * Forwards each checkout state's daily-limit display flag to the wrapped Boolean collector, one
 * emission per state, without filtering repeats.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import kotlinx.coroutines.flow.FlowCollector

class DailyLimitCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<CheckoutUiState> {

        override suspend fun emit(value: CheckoutUiState) {
            downstream.emit(value.displayTransactionsDailyLimit)
        }
}

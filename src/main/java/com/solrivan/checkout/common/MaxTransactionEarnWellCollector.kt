/*
 * Stores the emitted earn-well data in checkout state only when its paired Boolean is true.
 */
package com.solrivan.checkout.common

import com.solrivan.domain.entities.content.MaxTransactionsEarnWellData
import kotlinx.coroutines.flow.FlowCollector

class MaxTransactionEarnWellCollector(private val viewModel: CheckoutViewModel) :
    FlowCollector<Pair<MaxTransactionsEarnWellData, Boolean>> {
    override suspend fun emit(
        value: Pair<MaxTransactionsEarnWellData, Boolean>
    ) {
        val maxTransValues = value.first

        // A false flag leaves any previously stored data in place rather than clearing it.
        if (value.second) {
            viewModel.setState { copy(maxTransactionsEarnWellData = maxTransValues) }
        }
    }
}

package com.solrivan.home.common

import com.solrivan.home.common.state.HomeUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow<Boolean> that maps a Flow<HomeUiState> to its showLoyaltyLimit field.
 */
private class ShowLoyaltyLimitFlow(private val source: Flow<HomeUiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A new wrapper is made on each collect, so every collector gets its own collection of
        // source.
        source.collect(ShowLoyaltyLimitCollector(collector))
    }
}

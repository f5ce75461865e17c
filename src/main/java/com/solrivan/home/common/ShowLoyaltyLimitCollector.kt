package com.solrivan.home.common

import com.solrivan.home.common.state.HomeUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that maps HomeUiState values to the showLoyaltyLimit boolean.
 */
internal class ShowLoyaltyLimitCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        // Every state is forwarded, even when showLoyaltyLimit is unchanged; duplicates are not
        // filtered.
        downstream.emit(value.showLoyaltyLimit)
    }
}

package com.solrivan.ui

import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import kotlinx.coroutines.flow.FlowCollector

/**
 * Consumes the [LoyaltyAccountState] flow and reflects the current account in the app state.
 */
internal class LoyaltyAccountCollector(private val viewModel: AppViewModel) :
    FlowCollector<LoyaltyAccountState> {

    override suspend fun emit(state: LoyaltyAccountState) {
        viewModel.setState {
            // Overwrites the stored account on every emission, so app state mirrors the latest
            // loyalty state.
            copy(loyaltyAccount = state.currentAccount)
        }
    }
}

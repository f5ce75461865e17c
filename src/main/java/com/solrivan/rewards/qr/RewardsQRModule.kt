/*
 * Registers a Koin view-model definition that builds the QR screen's view model from shared graph
 * dependencies.
 */
package com.solrivan.rewards.qr

import com.solrivan.rewards.common.RewardsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module for the Rewards QR feature.
 */
val rewardsQRModule = module {
    viewModel {
        // Each argument is resolved by type from the Koin graph.
        RewardsQRViewModel(
            rewardsViewModel = get<RewardsViewModel>(),
            observeLoyaltyAccountState = get(),
            dispatchers = get(),
            navigator = get(),
        )
    }
}

/*
 * Registers a Koin module that builds RewardsLevelItemDetailViewModel from one caller-supplied
 * parameter plus four container-resolved dependencies.
 */
package com.solrivan.rewards.levelitemdetail

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val rewardsLevelItemDetailModule = module {
    // Callers must pass the first constructor argument as a parameter when requesting this view
    // model.
    viewModel { params ->
        RewardsLevelItemDetailViewModel(
            params.get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
}

/*
 * Registers LoyaltyAccountViewModelDelegate as a Koin view model, with its constructor arguments
 * resolved from the graph.
 */
package com.solrivan.rewards.ui.shared

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val rewardsSharedUiModule = module {
    viewModelOf(::LoyaltyAccountViewModelDelegate)
}

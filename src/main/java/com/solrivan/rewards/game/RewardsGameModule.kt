/*
 * Registers the rewards game view model with Koin, which injects its constructor arguments.
 */
package com.solrivan.rewards.game

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val rewardsGameModule = module {
    viewModelOf(::RewardsGameViewModel)
}

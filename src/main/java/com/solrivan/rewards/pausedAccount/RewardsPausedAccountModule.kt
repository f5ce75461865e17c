/*
 * Koin module that registers PausedAccountViewModel, resolving its constructor parameters from the
 * container.
 */
package com.solrivan.rewards.pausedAccount

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

val rewardsPausedAccountModule: Module = module {
    viewModelOf(::PausedAccountViewModel)
}

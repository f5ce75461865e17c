/*
 * Koin module that provides RewardsViewModel, resolving its constructor arguments from the
 * container.
 */
package com.solrivan.rewards.common

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val rewardsCommonModule =
    module {
        viewModelOf(::RewardsViewModel)
    }

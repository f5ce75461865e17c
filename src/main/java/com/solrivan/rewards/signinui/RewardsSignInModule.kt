/*
 * Supplies RewardsSignInViewModel through a Koin viewModel factory that resolves its Navigator and
 * CoroutineDispatchers from the container.
 */
package com.solrivan.rewards.signinui

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This is a getter, so each read builds a new Module instance.
 */
val rewardsSignInModule: Module
    get() = module {
        viewModel {
            val navigator = this.get<Navigator>()
            val dispatchers = get<CoroutineDispatchers>()
            RewardsSignInViewModel(
                navigator = navigator,
                dispatchers = dispatchers
            )
        }
    }

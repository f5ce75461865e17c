/*
 * Registers a Koin module whose view model factory builds RewardsAccountDetailsViewModel, taking
 * the SavedStateHandle from the creation parameters and resolving every other dependency from the
 * container.
 */
package com.solrivan.rewards.accountDetails

import androidx.lifecycle.SavedStateHandle

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Without the JvmName, the property getter would compile to getRewardsAccountDetailsModule() and
 * clash with the function of that name below.
 */
@get:JvmName("rewardsAccountDetailsModule")
internal val rewardsAccountDetailsModule = getRewardsAccountDetailsModule()

internal fun getRewardsAccountDetailsModule() =
    module {
        viewModel { params ->
            RewardsAccountDetailsViewModel(
                savedStateHandle = params.get<SavedStateHandle>(),
                createOrUpdateAccount = get(),
                observeAuthState = get(),
                observeLoyaltyAccountState = get(),
                signUserOut = get(),
                cartStore = get(),
                navigator = get(),
                loyaltyService = get(),
                featureFlagRepository = get(),
                observeInterstitialContent = get(),
                dispatchers = get(),
                analytics = get(),
            )
        }
    }

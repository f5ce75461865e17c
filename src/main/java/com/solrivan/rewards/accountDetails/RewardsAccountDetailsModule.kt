package com.solrivan.rewards.accountDetails

import androidx.lifecycle.SavedStateHandle

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal fun getRewardsAccountDetailsModule() =
    module {
        // The SavedStateHandle comes from the parameters given at lookup, not from the container,
        // so every request for this view model must supply one.
        viewModel { params ->
            RewardsAccountDetailsViewModel(
                savedStateHandle = params.get<SavedStateHandle>(),
                createOrUpdateAccount = get(),
                observeAuthState = get(),
                observeLoyalty = get(),
                signUserOut = get(),
                shoppingCartStore = get(),
                navigator = get(),
                loyaltyService = get(),
                featureFlags = get(),
                interstitialContentObserver = get(),
                coroutineDispatchers = get(),
                analyticsRepository = get(),
            )
        }
    }

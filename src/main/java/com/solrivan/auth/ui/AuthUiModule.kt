/*
 * Koin bindings that build the auth view models.
 */
package com.solrivan.auth.ui

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

public val authUiModule: Module = module {
    // The saved state handle and app view model come from parameters passed at the call site, in
    // that order, while dispatchers and navigator come from the graph.
    viewModel { parameters ->
        SignInViewModel(
            savedStateHandle = parameters.get(),
            appViewModel = parameters.get(),
            dispatchers = get(),
            navigator = get()
        )
    }

    // viewModelOf gets all three constructor arguments from the Koin graph.
    viewModelOf(::AccountDetailsLandingViewModel)
}

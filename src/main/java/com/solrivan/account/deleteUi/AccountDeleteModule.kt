/*
 * Registers a Koin module that builds the deletion view model, resolving all four dependencies
 * from the graph.
 */
package com.solrivan.account.deleteUi

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val accountDeleteModule
    get() = module {
        viewModel {
            AccountDeleteViewModel(
                navigator = get(),
                dispatchers = get(),
                accountRepo = get(),
                observeAuthState = get(),
            )
        }
    }

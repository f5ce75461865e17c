/*
 * Registers two order history view models with Koin so screens can get them with their
 * dependencies resolved.
 */
package com.solrivan.orderhistory.common

import androidx.lifecycle.SavedStateHandle
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val orderHistoryCommonModule = module {
    viewModelOf(::OrderHistoryViewModel)
    // The SavedStateHandle comes from the caller's parameters, and the other two arguments are
    // resolved from Koin by type.
    viewModel { params ->
        YouEarnedPegsViewModel(
            params.get<SavedStateHandle>(),
            get(),
            get()
        )
    }
}

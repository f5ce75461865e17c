/*
 * Registers a Koin view model factory that builds OrderStartViewModel, resolving every constructor
 * argument with get().
 */
package com.solrivan.order.start.common

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val orderStartCommonModule = module {
    viewModel { OrderStartViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}

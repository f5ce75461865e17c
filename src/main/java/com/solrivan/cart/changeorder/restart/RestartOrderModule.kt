/*
 * Registers a Koin module that builds RestartOrderViewModel, taking its Navigator from the
 * container.
 */
package com.solrivan.cart.changeorder.restart

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val restartOrderModule: Module
    get() =
        module {
            viewModel { RestartOrderViewModel(get()) }
        }

/*
 * Registers a Koin module that builds OrderTypeViewModel, taking the shared order start view model
 * as a creation parameter.
 */
package com.solrivan.order.start.ordertype

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val orderTypeModule: Module =
    module {
        viewModel { params ->
            OrderTypeViewModel(params.get(), get(), get())
        }
    }

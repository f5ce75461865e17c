/*
 * Registers a Koin view-model factory that fills all six constructor arguments with get().
 */
package com.solrivan.locationfilter

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val locationFilterModule =
    module(createdAtStart = false) {
        viewModel {
            LocationFilterViewModel(get(), get(), get(), get(), get(), get())
        }
    }

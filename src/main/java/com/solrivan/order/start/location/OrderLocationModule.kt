/*
 * Registers a Koin factory for OrderLocationViewModel. orderStartViewModel comes from the
 * parameters passed at creation, and the other dependencies come from the container.
 */
package com.solrivan.order.start.location

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val orderLocationModule = module {
    viewModel { params ->
        OrderLocationViewModel(
            orderStartViewModel = params.get(),
            placeSearchViewModel = get(),
            featureFlags = get(),
            dispatchers = get(),
            navigator = get()
        )
    }
}

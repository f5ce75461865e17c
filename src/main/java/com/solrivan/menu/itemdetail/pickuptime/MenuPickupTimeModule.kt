package com.solrivan.menu.itemdetail.pickuptime

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Callers must pass both definition parameters when requesting this view model; the rest resolve
 * from the Koin container.
 */
val menuPickupTimeModule = module {
    // The saved state handle and item view model are passed in as definition parameters
    viewModel { params ->
        MenuPickupTimeViewModel(
            savedStateHandle = params.get(),
            itemViewModel = params.get(),
            pickupTimesViewModel = get(),
            cartStore = get(),
            addItemToShoppingCart = get(),
            navigator = get(),
            dispatchers = get()
        )
    }
}

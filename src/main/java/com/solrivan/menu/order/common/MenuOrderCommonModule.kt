/*
 * Registers MenuOrderViewModel with Koin as a view model definition that mixes values passed in by
 * the caller with dependencies from the container.
 */
package com.solrivan.menu.order.common

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val menuOrderModule = module {
    viewModel {
        // savedStateHandle and favoritesDelegate come from the parametersOf call in
        // getOrderViewModel; every other argument is resolved with get() from the container.
        MenuOrderViewModel(
            savedStateHandle = it.get(),
            favoritesDelegate = it.get(),
            dispatchers = get(),
            addItemToShoppingCart = get(),
            cartStore = get(),
            menuStore = get(),
            observeMenuSitecoreContent = get(),
            observeCartOrder = get(),
            observeRewardsEnrollmentStatus = get(),
            locationUpdates = get(),
            getWaitlistStoreStatus = get(),
            analytics = get(),
            productRewardsRepo = get(),
            pickupTimesViewModel = get(),
            navigator = get()
        )
    }
}

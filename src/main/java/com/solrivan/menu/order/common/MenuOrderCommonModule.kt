package com.solrivan.menu.order.common

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val menuOrderModule = module {
    viewModel {
        // The two it.get() values come from parametersOf at the call site in that order: handle
        // first, then delegate. All other arguments resolve from the Koin graph.
        MenuOrderViewModel(
            savedStateParameterHandle = it.get(),
            favoritesViewModelDelegate = it.get(),
            dispatchers = get(),
            addItemToShoppingCart = get(),
            shoppingCartStore = get(),
            menuStore = get(),
            observeMenuSitecoreContent = get(),
            observeCartOrder = get(),
            observeRewardsEnrollmentStatus = get(),
            observeStoreLocationUpdates = get(),
            getWaitlistStoreStatus = get(),
            analytics = get(),
            rewardsRepository = get(),
            pickupTimesViewModel = get(),
            navigator = get()
        )
    }
}

/*
 * Registers with Koin how to build the menu item view model.
 */
package com.solrivan.menu.itemdetail.common

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val menuItemCommonModule = module {
    // The saved state handle and the favorites delegate come from the parametersOf values supplied
    // when the view model is looked up. Every other dependency is resolved from the Koin graph.
    viewModel<MenuItemViewModel> { params ->
        MenuItemViewModel(
            savedStateHandle = params.get(),
            favoritesDelegate = params.get(),
            getMenuItemDetails = get(),
            getProductRewards = get(),
            addItemToShoppingCart = get(),
            updateCartItem = get(),
            getProductDetailPage = get(),
            observeCartSummary = get(),
            observeCartItems = get(),
            dispatchers = get(),
            resources = get(),
            navigator = get(),
            getProductFromChainId = get(),
            menuStore = get(),
            analytics = get(),
            pickupTimesViewModel = get(),
            cartStore = get()
        )
    }
}

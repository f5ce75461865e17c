package com.solrivan.menu.categorydetails

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin DI module providing CategoryDetailsViewModel.
 */
fun getCategoryDetailsModule(): Module = module {
    /**
     * Creates a new CategoryDetailsViewModel instance for each request.
     *
     * CategoryDetailsParams must be passed as a definition parameter; the other
     * dependencies are resolved from the scope.
     */
    viewModel<CategoryDetailsViewModel> { params ->
        CategoryDetailsViewModel(
            navigator = get(),
            params = params.get(),
            dispatchers = get(),
            addItemToShoppingCart = get(),
            getWaitlistStoreStatus = get(),
            analytics = get()
        )
    }
}

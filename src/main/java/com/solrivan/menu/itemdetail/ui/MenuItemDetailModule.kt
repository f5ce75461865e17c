/*
 * Registers with Koin how to build the menu item detail view model, so a screen can inject it and
 * supply the item when it asks for one.
 */
package com.solrivan.menu.itemdetail.ui

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.navigation.Navigator
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.menu.MenuStore
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Constructor arguments are positional, so their order must match MenuItemDetailViewModel's
 * parameters; the definition parameter is looked up by its type, so a request that passes no
 * MenuItemViewModel fails when the view model is created.
 */
val menuItemDetailModule: Module = module {
    // The menu item is passed in as a definition parameter; everything else comes from the scope.
    viewModel { params ->
        MenuItemDetailViewModel(
            params.get<MenuItemViewModel>(),
            get<MenuStore>(),
            get<LocationRepository>(),
            get<ObserveStoreLocationUpdates>(),
            get<ObserveCurrentMealtime>(),
            get<CoroutineDispatchers>(),
            get<Navigator>()
        )
    }
}

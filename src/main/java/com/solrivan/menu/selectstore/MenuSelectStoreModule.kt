/*
 * Registers a Koin factory that builds a new MenuSelectStoreViewModel on every request, taking the
 * MenuOrderViewModel from caller-supplied parameters and resolving the other four dependencies
 * from the container.
 */
package com.solrivan.menu.selectstore

import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.core.coroutine.CoroutineDispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

fun getMenuSelectStoreModule(): Module = module {
    // The MenuOrderViewModel is passed in as a definition parameter by the caller
    factory { params ->
        MenuSelectStoreViewModel(
            params.get<MenuOrderViewModel>(),
            get<MenuStore>(),
            get<CoroutineDispatchers>(),
            get<PlaceSearchViewModel>(),
            get<Navigator>(),
        )
    }
}

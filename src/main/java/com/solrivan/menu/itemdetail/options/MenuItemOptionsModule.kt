/*
 * Registers a Koin module that builds MenuItemOptionsViewModel. The caller must pass the
 * SavedStateHandle and MenuItemViewModel as parameters, and the remaining dependencies are
 * resolved from definitions in the Koin graph.
 */
package com.solrivan.menu.itemdetail.options

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.navigation.Navigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val menuItemOptionsModule = module {
    viewModel { params ->
        MenuItemOptionsViewModel(
            savedStateHandle = params.get<SavedStateHandle>(),
            itemViewModel = params.get<MenuItemViewModel>(),
            dispatchers = get<CoroutineDispatchers>(),
            resources = get<Resources>(),
            navigator = get<Navigator>()
        )
    }
}

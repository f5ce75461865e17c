/*
 * Creates and remembers the options screen state for a navigation back stack entry. By default the
 * item view model comes from the nav controller for that entry. The options view model is resolved
 * through Koin, scoped to the entry and given the item view model and the entry's saved state
 * handle.
 */
@file:JvmName("MenuItemOptionsScreenStateKt")

package com.solrivan.menu.itemdetail.options.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.getMenuItemViewModel
import com.solrivan.menu.itemdetail.options.MenuItemOptionsViewModel
import com.solrivan.ui.util.addArgsToSavedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberMenuItemOptionsScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    itemViewModel: MenuItemViewModel = navController.getMenuItemViewModel(backStackEntry),
    optionViewModel: MenuItemOptionsViewModel = run {
        backStackEntry.addArgsToSavedState()
        // Scoped to the back stack entry, parameterized with the item view model and saved state
        koinViewModel(viewModelStoreOwner = backStackEntry) {
            parametersOf(itemViewModel, backStackEntry.savedStateHandle)
        }
    },
) = remember {
    MenuItemOptionsScreenState(viewModel = optionViewModel)
}

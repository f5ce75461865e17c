/*
 * Builds the screen state inside Compose. The detail view model comes from Koin, scoped to the
 * parent back-stack entry, and gets the item view model as its parameter.
 */
package com.solrivan.menu.itemdetail.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.menu.itemdetail.common.getMenuItemViewModel
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.ui.MenuItemDetailViewModel
import com.solrivan.ui.util.rememberParentEntry

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberMenuItemDetailScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    parentEntry: NavBackStackEntry = navController.rememberParentEntry(backStackEntry),
    itemViewModel: MenuItemViewModel = navController.getMenuItemViewModel(backStackEntry),
): MenuItemDetailScreenState {
    // The store owner is parentEntry, so the instance lives with that entry, and other lookups on
    // the same entry get it too.
    val viewModel: MenuItemDetailViewModel = koinViewModel(
        viewModelStoreOwner = parentEntry,
        parameters = { parametersOf(itemViewModel) }
    )
    // remember has no keys, so the wrapper from the first composition is kept on later
    // recompositions.
    return remember { MenuItemDetailScreenState(viewModel) }
}

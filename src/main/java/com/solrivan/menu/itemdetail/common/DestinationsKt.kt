/*
 * Resolves the menu item view model from the store of the given parent entry, so screens sharing
 * that parent share one instance, with a favorites delegate scoped the same way.
 */
package com.solrivan.menu.itemdetail.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.ui.util.rememberParentEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The parameters lambda is remembered against the parent entry and delegate, so it is rebuilt only
 * when either of them changes, and it hands over the parent's saved state handle together with the
 * delegate.
 */
@Composable
internal fun NavController.getMenuItemViewModel(
    backStackEntry: NavBackStackEntry,
    parentEntry: NavBackStackEntry = rememberParentEntry(backStackEntry),
    favoritesDelegate: FavoritesViewModelDelegate = koinViewModel<FavoritesViewModelDelegate>(
        viewModelStoreOwner = parentEntry
    )
) =
    koinViewModel<MenuItemViewModel>(
        viewModelStoreOwner = parentEntry,
        parameters = remember(parentEntry, favoritesDelegate) {
            { parametersOf(parentEntry.savedStateHandle, favoritesDelegate) }
        }
    )

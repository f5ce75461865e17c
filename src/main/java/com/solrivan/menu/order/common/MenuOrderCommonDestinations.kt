/*
 * Resolves the order flow's MenuOrderViewModel from Koin, scoped to the back stack entry returned
 * by rememberParentEntry, so screens under that entry share one view model and one favorites
 * delegate.
 */
package com.solrivan.menu.order.common

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.ui.util.rememberParentEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun NavController.getOrderViewModel(
    currentEntry: NavBackStackEntry,
    orderEntry: NavBackStackEntry = rememberParentEntry(currentEntry),
    favoritesDelegate: FavoritesViewModelDelegate = koinViewModel<FavoritesViewModelDelegate>(viewModelStoreOwner = orderEntry)
): MenuOrderViewModel = koinViewModel<MenuOrderViewModel>(viewModelStoreOwner = orderEntry) {
    // These two values fill the savedStateHandle and favoritesDelegate arguments that
    // menuOrderModule reads with it.get(); its other dependencies come from the Koin container.
    parametersOf(orderEntry.savedStateHandle, favoritesDelegate)
}

/*
 * Wraps MenuPickupTimeViewModel for the screen by exposing its state flow and forwarding events
 * and navigation to it. rememberMenuPickupTimeScreenState builds the view model through Koin,
 * scoped to the back stack entry. It first calls addArgsToSavedState on that entry, then passes in
 * the menu item view model and the entry's saved state handle. Because remember has no keys, the
 * holder keeps its first view model for as long as it stays in composition.
 */
package com.solrivan.menu.itemdetail.pickuptime.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.getMenuItemViewModel
import com.solrivan.menu.itemdetail.pickuptime.MenuPickupTimeViewModel
import com.solrivan.ui.util.addArgsToSavedState
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Equality and copy use only viewModel; uiState and onNavigate are derived from it in the body.
 */
data class MenuPickupTimeScreenState(
    val viewModel: MenuPickupTimeViewModel,
) {
    val uiState: StateFlow<MenuPickupTimeUiState> = viewModel.state
    /**
     * Created once per instance, so the same lambda reaches content on every recomposition.
     */
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    fun dispatch(event: MenuPickupTimeEvent) {
        viewModel.dispatch(event)
    }
    fun navigateUp() = viewModel.navigateUp()
}

// region composition
@Composable
fun rememberMenuPickupTimeScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    itemViewModel: MenuItemViewModel = navController.getMenuItemViewModel(backStackEntry),
    viewModel: MenuPickupTimeViewModel = koinViewModel(
        viewModelStoreOwner = backStackEntry.apply { addArgsToSavedState() },
        parameters = { parametersOf(itemViewModel, backStackEntry.savedStateHandle) }
    )
) = remember { MenuPickupTimeScreenState(viewModel) }
//endregion

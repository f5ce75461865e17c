/*
 * Bundles the favorites management view model with a coroutine scope, so the screen reads state
 * and effects from one holder and sends events and navigation calls straight through to the view
 * model. The builder gets the view model through Koin from the parent back stack entry and passes
 * it that entry's saved state handle, so destinations under the same parent share one instance.
 */
package com.solrivan.favorites.manageui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.favorites.manageui.ManageFavoritesViewModel
import com.solrivan.ui.util.rememberParentEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * A custom state object that holds all necessary information and delegates actions for the UI.
 */
class ManageFavoritesScreenState(
    private val viewModel: ManageFavoritesViewModel,
    val scope: CoroutineScope,
) {
    /**
     * Both flows are the view model's own objects, not copies, so collectors here see exactly what
     * the view model emits.
     */
    val uiState: StateFlow<ManageFavoritesUiState> = viewModel.state
    val effects: Flow<ManageFavoritesUiEffect> = viewModel.effects

    fun dispatch(event: ManageFavoritesUiEvent){
        viewModel.dispatch(event)
    }

    fun navigate(route: String): Boolean = viewModel.navigate(route)

    fun navigateUp(): Boolean = viewModel.navigateUp()
}

@Composable
fun rememberManageFavoritesScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    // The view model is scoped to the parent back stack entry and receives its saved state handle
    model: ManageFavoritesViewModel = navController.rememberParentEntry(backstackEntry).let { parentEntry ->
        koinViewModel<ManageFavoritesViewModel>(
            viewModelStoreOwner = parentEntry,
            parameters = remember(parentEntry) { { parametersOf(parentEntry.savedStateHandle) } },
        )
    },
    scope: CoroutineScope = rememberCoroutineScope(),
    ): ManageFavoritesScreenState= remember{
    // The remember call has no keys, so the holder from the first composition is kept even if a
    // different model or scope is passed in later.
    ManageFavoritesScreenState(model, scope)
}

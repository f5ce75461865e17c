/*
 * Gathers what the home screen composable needs into one holder: sign-in state from the
 * activity-scoped AppViewModel, the bottom sheet scaffold state and the HomeViewModel.
 * rememberHomeScreenState takes the home view model from the parent navigation entry's store,
 * finds the hosting activity to get the app view model, and builds a new holder each time the app
 * state changes.
 */
package com.solrivan.home.common.state

import androidx.compose.material.BottomSheetScaffoldState
import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.home.common.HomeViewModel
import kotlinx.coroutines.flow.StateFlow
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.rememberParentEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class HomeScreenState(
    val authState: AuthenticationState?,
    val isLoggedIn: Boolean,
    val scaffoldState: BottomSheetScaffoldState,
    val viewModel: HomeViewModel
) {
    val uiState: StateFlow<HomeUiState> = viewModel.state
    /**
     * Forwards routes to the view model, so navigation runs through the view model rather than the
     * NavController.
     */
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    fun dispatch(event: HomeEvent) {
        viewModel.dispatch(event)
    }
}

@Composable
fun rememberHomeScreenState(
        navController: NavController,
        backStackEntry: NavBackStackEntry,
        viewModel: HomeViewModel = run {
            // The view model is shared with the parent navigation entry
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            // The lambda is only rebuilt when the parent entry changes; Koin calls it to pass that
            // entry's SavedStateHandle to the view model definition.
            val parameters = remember(parentEntry) { { parametersOf(parentEntry.savedStateHandle) } }
            koinViewModel(viewModelStoreOwner = parentEntry, parameters = parameters)
        },
        scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState()
): HomeScreenState {
    // Unwrap the context until the hosting activity is found
    var context: Context = LocalContext.current
    // Stops at the first ComponentActivity or at a context that is not a wrapper. In the second
    // case activity is null, and the !! below throws, so this must run inside a ComponentActivity.
    while (context !is ComponentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    val activity = context as? ComponentActivity
    val appViewModel: AppViewModel = koinViewModel(viewModelStoreOwner = activity!!)
    val parentState by appViewModel.state.collectAsState()
    // Only parentState is a key, so a new scaffoldState or viewModel argument alone does not
    // rebuild the holder.
    return remember(parentState) {
        HomeScreenState(
                parentState.authState,
                parentState.isLoggedIn,
                scaffoldState,
                viewModel
        )
    }
}

/*
 * Builds a Compose-side holder for the cart screen that exposes the cart view model's state and
 * effects and forwards events, dismissal and navigation to it. rememberCartScreenState gets an
 * AppViewModel scoped to the hosting activity. It then gets a CartViewModel stored in the entry
 * returned by rememberParentEntry, so the cart view model's lifetime follows that entry's store.
 * The view model is private, so callers reach it only through the delegating members.
 */
package com.solrivan.cart.ui.state

import android.content.Context
import android.content.ContextWrapper

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.state.CartUiEffect
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.common.state.CartUiState
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.rememberParentEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class CartScreenState(
    private val viewModel: CartViewModel,
    val scope: CoroutineScope
) {
    val uiState: StateFlow<CartUiState> = viewModel.state
    val effects: Flow<CartUiEffect> = viewModel.effects

    fun dispatch(event: CartUiEvent) = viewModel.dispatch(event)

    fun dismiss() = viewModel.navigateUp()

    fun navigate(route: String): Boolean = viewModel.navigate(route)
}

@Composable
fun rememberCartScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    scope: CoroutineScope = rememberCoroutineScope()
): CartScreenState {
    val entry = navController.rememberParentEntry(backstackEntry)
    var context: Context = LocalContext.current
    // Unwrap the context until the hosting activity is reached
    while (context !is ComponentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    // checkNotNull throws IllegalStateException when the context wrapper chain holds no
    // ComponentActivity.
    val parentVM = koinViewModel<AppViewModel>(
        viewModelStoreOwner = checkNotNull(context as? ComponentActivity)
    )
    // The store owner is the parent entry, so other screens that ask the same entry for a
    // CartViewModel get this same instance.
    val viewModel = koinViewModel<CartViewModel>(viewModelStoreOwner = entry) {
        parametersOf(parentVM)
    }

    // Keyless remember keeps the first holder for this call's whole stay in the composition.
    return remember { CartScreenState(viewModel, scope) }
}

/*
 * Builds a Compose-side holder for the custom-rewards screen that exposes its view model's state
 * and forwards events and navigation calls to it. rememberCartCustomizeRewardsState first finds
 * the hosting activity and gets an AppViewModel scoped to it. It then passes that AppViewModel,
 * with the saved-state handle, into the screen's view model, and the holder's members only
 * delegate to that view model.
 */
package com.solrivan.cart.ui.state

import android.content.Context
import android.content.ContextWrapper

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.SavedStateHandle

import com.solrivan.cart.common.CartCustomRewardsViewModel
import com.solrivan.cart.common.state.CartCustomRewardUiEvent
import com.solrivan.cart.common.state.CartCustomRewardUiState
import com.solrivan.ui.AppViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

data class CartCustomizeRewardsState(
    val viewModel: CartCustomRewardsViewModel,
    val scope: CoroutineScope
) {
    val uiState: StateFlow<CartCustomRewardUiState> = viewModel.state

    fun navigateUp(): Boolean = viewModel.navigateUp()

    fun dispatch(event: CartCustomRewardUiEvent) = viewModel.dispatch(event)

    fun navigate(route: String): Boolean = viewModel.navigate(route)
}

@Composable
fun rememberCartCustomizeRewardsState(
    savedStateHandle: SavedStateHandle,
    scope: CoroutineScope = rememberCoroutineScope()
): CartCustomizeRewardsState {
    var context: Context = LocalContext.current
    // Unwrap the context until the hosting activity is reached
    while (context !is ComponentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    // Scoping to the activity gives every screen hosted in it the same AppViewModel instance.
    val parentVM = koinViewModel<AppViewModel>(
        viewModelStoreOwner = checkNotNull(context as? ComponentActivity),
    )
    val viewModel = koinViewModel<CartCustomRewardsViewModel> {
        parametersOf(savedStateHandle, parentVM)
    }

    // With no keys, the holder built on first composition is kept for as long as this call stays
    // in the composition.
    return remember { CartCustomizeRewardsState(viewModel, scope) }
}

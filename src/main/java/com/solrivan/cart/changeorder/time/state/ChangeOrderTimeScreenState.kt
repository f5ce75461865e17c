/*
 * Adapts the view model for the composable screen. Its state flow, effects flow and event dispatch
 * pass straight through, and navigation actions are prebuilt lambdas that call the view model. The
 * remember function gets the view model from Koin and wraps it.
 */
package com.solrivan.cart.changeorder.time.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.cart.changeorder.time.ChangeOrderTimeViewModel
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.ui.UiEffect

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel

class ChangeOrderTimeScreenState(
    private val viewModel: ChangeOrderTimeViewModel,
) {
    val uiState: StateFlow<ChangeOrderTimeUiState> = viewModel.state

    /**
     * Dismiss pops the back stack to the change-order details route with the flag true, while
     * navigate-up goes back one step.
     */
    val onDismiss: () -> Unit = {
        viewModel.popUpTo(ChangeOrderDetailsDestination.route(), true)
    }

    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }

    val effects: Flow<UiEffect> = viewModel.effects

    fun dispatch(event: ChangeOrderTimeUiEvent) {
        viewModel.dispatch(event)
    }
}

@Composable
fun rememberChangeOrderTimeScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
): ChangeOrderTimeScreenState {
    val viewModel: ChangeOrderTimeViewModel = koinViewModel()
    // remember has no keys, so the wrapper built on the first composition is reused on every
    // recomposition.
    return remember { ChangeOrderTimeScreenState(viewModel) }
}

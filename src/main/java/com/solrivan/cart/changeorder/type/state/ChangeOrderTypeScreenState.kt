/*
 * Wraps the change-order-type view model for the screen, exposing its state flow, two navigation
 * callbacks and an event dispatcher that forwards UI events unchanged. The composable helper gets
 * the view model from Koin and keeps one wrapper across recompositions.
 */
package com.solrivan.cart.changeorder.type.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.cart.changeorder.type.ChangeOrderTypeViewModel
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel

public class ChangeOrderTypeScreenState(
    private val viewModel: ChangeOrderTypeViewModel,
) {

    public val uiState: StateFlow<ChangeOrderTypeUiState> = viewModel.state

    public val onNavigateUp: () -> Unit = {
        viewModel.navigateUp()
    }

    /**
     * Dismissing pops the back stack up to and including the change order details destination, so
     * it leaves that whole flow rather than just this screen.
     */
    public val onDismiss: () -> Unit = {
        viewModel.popUpTo(
            route = ChangeOrderDetailsDestination.route(),
            inclusive = true
        )
    }

    public fun dispatch(event: ChangeOrderTypeUiEvent) {
        viewModel.dispatch(event)
    }
}

@Composable
public fun rememberChangeOrderTypeScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
): ChangeOrderTypeScreenState {
    val viewModel: ChangeOrderTypeViewModel = koinViewModel()
    // remember has no keys, so the wrapper built on first composition is reused on every
    // recomposition.
    return remember { ChangeOrderTypeScreenState(viewModel = viewModel) }
}

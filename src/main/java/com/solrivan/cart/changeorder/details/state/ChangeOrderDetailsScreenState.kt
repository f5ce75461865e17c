package com.solrivan.cart.changeorder.details.state

import com.solrivan.cart.changeorder.details.ChangeOrderDetailsViewModel
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.ui.UiEffect

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Screen state holder for ChangeOrderDetailsScreen.
 * Holds the ViewModel and provides convenient access to UI state and actions.
 *
 * Use [rememberChangeOrderDetailsScreenState] to create an instance in the composition.
 */
class ChangeOrderDetailsScreenState(
    private val viewModel: ChangeOrderDetailsViewModel
) {
    val uiState: StateFlow<ChangeOrderDetailsUiState> = viewModel.state

    fun dispatch(event: ChangeOrderDetailsUiEvent) = viewModel.dispatch(event)

    /**
     * Built once per instance, so callers keep the same lambda across recompositions while the
     * state stays remembered.
     */
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val onNavigateUp: () -> Unit = { viewModel.navigateUp() }
    /**
     * Pops the back stack up to this screen's route with inclusive set, so the details screen
     * itself is removed, not just the entries above it.
     */
    val onDismiss: () -> Unit = {
        viewModel.popUpTo(
            route = ChangeOrderDetailsDestination.route(),
            inclusive = true
        )
    }

    val effects: Flow<UiEffect> = viewModel.effects
}

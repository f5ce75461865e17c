/*
 * Wraps a sweepstakes view model, fetched from Koin and scoped to the current back stack entry,
 * and exposes its state, navigation and event dispatch to a composable screen.
 */
package com.solrivan.home.common.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.solrivan.home.common.SweepstakesViewModel
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel

data class SweepstakesPromoHomeScreenState(
    val viewModel: SweepstakesViewModel
) {
    val uiState: StateFlow<SweepstakesUiState> = viewModel.state
    fun navigateUp(): Boolean = viewModel.navigateUp()
    fun dispatch(event: UiEvent) {
        // The cast throws ClassCastException for any UiEvent that is not a SweepstakesEvent.
        viewModel.dispatch(event as SweepstakesEvent)
    }
    fun navigate(route: String): Boolean = viewModel.navigate(route)
}

@Composable
fun rememberSweepstakesPromoHomeScreenState(
    currentEntry: NavBackStackEntry,
    viewModel: SweepstakesViewModel = koinViewModel(viewModelStoreOwner = currentEntry)
): SweepstakesPromoHomeScreenState = remember {
    SweepstakesPromoHomeScreenState(viewModel = viewModel)
}

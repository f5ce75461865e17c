/*
 * Wraps the item detail view model for the composable. The wrapper exposes the view model's state
 * and effect flows and forwards events and navigation calls to it. Its remember function gets the
 * view model from Koin, calling addArgsToSavedState on the back stack entry before passing that
 * entry's SavedStateHandle as the view model's parameter.
 */
package com.solrivan.rewards.itemdetail.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.rewards.itemdetail.RewardsItemDetailViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.util.addArgsToSavedState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class RewardsItemDetailScreenState(private val viewModel: RewardsItemDetailViewModel) {
    val uiState: StateFlow<RewardsItemDetailUiState> = viewModel.state
    val navigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val effects: Flow<UiEffect> = viewModel.effects

    fun dispatch(event: RewardsUiEvent) {
        viewModel.dispatch(event)
    }

    fun navigateUp(): Boolean = viewModel.navigateUp()
}

@Composable
fun rememberRewardsItemDetailScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    viewModel: RewardsItemDetailViewModel = koinViewModel<RewardsItemDetailViewModel>(
        parameters = remember(backStackEntry) {
            {
                backStackEntry.addArgsToSavedState()
                parametersOf(backStackEntry.savedStateHandle)
            }
        }
    )
): RewardsItemDetailScreenState {
    // remember has no keys, so the holder keeps the first view model it received for as long as it
    // stays in the composition.
    return remember { RewardsItemDetailScreenState(viewModel) }
}

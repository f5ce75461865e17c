/*
 * Wraps the rewards onboarding view model for the screen, exposing its state flow, event dispatch
 * and dismiss action. The remember function gets the view model from Koin and passes it the back
 * stack entry's saved state handle.
 */
package com.solrivan.rewards.rewardsOnboarding.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.rewards.rewardsOnboarding.RewardsOnboardingViewModel
import com.solrivan.ui.util.addArgsToSavedState

import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class RewardsOnboardingScreenState(
    private val viewModel: RewardsOnboardingViewModel
) {
    val uiState: StateFlow<RewardsOnboardingUiState> = viewModel.state
    fun dispatch(event: RewardsOnboardingUiEvent) = viewModel.dispatch(event)
    /**
     * A bound reference made once per wrapper, so the same function object is passed down on every
     * recomposition.
     */
    val dismiss: () -> Unit = viewModel::dismiss
}

/**
 * The wrapper is remembered without keys, so it keeps the first view model it was built with.
 */
@Composable
fun rememberRewardsOnboardingScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    viewModel: RewardsOnboardingViewModel = koinViewModel(
        // Navigation arguments are copied into the saved state before the view model receives it
        parameters = remember(backStackEntry) {
            {
                backStackEntry.addArgsToSavedState()
                parametersOf(backStackEntry.savedStateHandle)
            }
        },
    ),
): RewardsOnboardingScreenState = remember { RewardsOnboardingScreenState(viewModel) }

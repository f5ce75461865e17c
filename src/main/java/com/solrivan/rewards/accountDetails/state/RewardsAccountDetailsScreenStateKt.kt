/*
 * Creates the screen state holder inside a composable, with the view model taken from Koin.
 */
package com.solrivan.rewards.accountDetails.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import com.solrivan.rewards.accountDetails.RewardsAccountDetailsViewModel

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The view model is scoped to the given back stack entry and receives its saved state handle.
 * remember has no keys, so later recompositions keep the first holder even if a different
 * viewModel is passed.
 */
@Composable
fun rememberAccountDetailsScreenState(
    currentEntry: NavBackStackEntry,
    viewModel: RewardsAccountDetailsViewModel = koinViewModel(
        viewModelStoreOwner = currentEntry,
        parameters = { parametersOf(currentEntry.savedStateHandle) },
    ),
): RewardsAccountDetailsScreenState = remember { RewardsAccountDetailsScreenState(viewModel) }

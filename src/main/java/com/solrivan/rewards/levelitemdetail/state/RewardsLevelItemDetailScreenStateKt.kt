/*
 * Builds the detail screen's state holder around a view model from Koin, which receives the back
 * stack entry's saved state handle.
 */
package com.solrivan.rewards.levelitemdetail.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.rewards.levelitemdetail.RewardsLevelItemDetailViewModel
import com.solrivan.ui.util.addArgsToSavedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberRewardsLevelItemDetailScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    viewModel: RewardsLevelItemDetailViewModel = koinViewModel {
        // Runs before parametersOf, so the handle passed below already holds whatever
        // addArgsToSavedState adds.
        backStackEntry.addArgsToSavedState()
        parametersOf(backStackEntry.savedStateHandle)
    }
): RewardsLevelItemDetailScreenState {
    // This remember has no key, so the holder built on the first composition is reused on every
    // recomposition.
    return remember { RewardsLevelItemDetailScreenState(viewModel) }
}

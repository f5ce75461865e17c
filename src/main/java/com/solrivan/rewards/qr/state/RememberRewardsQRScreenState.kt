/*
 * Builds the QR screen's state holder during composition. A shared rewards view model is resolved
 * from the parent back-stack entry and passed into a QR view model, which is wrapped in a
 * remembered state object.
 */
package com.solrivan.rewards.qr.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.qr.RewardsQRViewModel
import com.solrivan.ui.util.rememberParentEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberRewardsQRScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    model: RewardsViewModel = run {
        // Shared view model scoped to the parent navigation graph entry
        val parentEntry = navController.rememberParentEntry(backStackEntry)
        koinViewModel(viewModelStoreOwner = parentEntry) { parametersOf(parentEntry.savedStateHandle) }
    },
): RewardsQRScreenState {
    val vm = koinViewModel<RewardsQRViewModel> { parametersOf(model) }
    // remember has no keys, so recomposition reuses the first wrapper.
    return remember { RewardsQRScreenState(vm) }
}

/*
 * Resolves the view models behind the rewards landing screen and wraps them in a remembered screen
 * state. By default the rewards view model is shared through the parent navigation entry. The app
 * view model is scoped to the hosting activity. The landing view model is scoped to the parent
 * entry and receives both as parameters.
 */
@file:JvmName("RewardsLandingScreenStateKt")

package com.solrivan.rewards.landing.state

import android.content.ContextWrapper

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.landing.RewardsLandingViewModel
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.rememberParentEntry

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberRewardsLandingScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    rewardsViewModel: RewardsViewModel = navController.rememberParentEntry(backstackEntry).let { parentEntry ->
        // Shared with the parent navigation graph, seeded with its saved state
        koinViewModel(viewModelStoreOwner = parentEntry) { parametersOf(parentEntry.savedStateHandle) }
    },
): RewardsLandingScreenState {

    val entry = navController.rememberParentEntry(backstackEntry)
    // Walks down the ContextWrapper chain to the hosting ComponentActivity; if the chain ends
    // without one, the !! throws.
    val activity = LocalContext.current.let {
        var activity = it
        while (activity !is ComponentActivity && activity is ContextWrapper) {
            activity = activity.baseContext
        }
        (activity as? ComponentActivity)!!
    }
    val appViewModel = koinViewModel<AppViewModel>(viewModelStoreOwner = activity)

    val viewModel = koinViewModel<RewardsLandingViewModel>(viewModelStoreOwner = entry) {
        parametersOf(
            rewardsViewModel,
            appViewModel
        )
    }
    // Keyed on the view model, so a new state object is built only when a different view model
    // instance comes back.
    return remember(viewModel) { RewardsLandingScreenState(viewModel) }
}

/*
 * Creates a FeedbackScreenState during composition and keeps it across recompositions. The
 * MoreViewModel comes from Koin, scoped to the parent back stack entry, and receives that entry's
 * saved state as a parameter.
 */
package com.solrivan.more.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.more.ui.MoreViewModel
import com.solrivan.ui.util.rememberParentEntry

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun rememberFeedbackScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry
): FeedbackScreenState {
    navController.rememberParentEntry(backstackEntry)

    // The view model is scoped to the parent entry and receives its saved state
    val parentEntry = navController.rememberParentEntry(backstackEntry)
    // Keyed on parentEntry, so Koin gets the same parameter lambda on each recomposition until the
    // parent entry changes.
    val parameters = remember(parentEntry) {
        { parametersOf(parentEntry.savedStateHandle) }
    }

    // Every screen that asks for this view model with the same parent entry as owner gets one
    // shared instance.
    val viewModel = koinViewModel<MoreViewModel>(
        viewModelStoreOwner = parentEntry,
        parameters = parameters,
    )

    // Rebuilt only when the view model or controller changes, so its lambdas keep their identity.
    return remember(viewModel, navController) {
        FeedbackScreenState(viewModel, navController)
    }
}

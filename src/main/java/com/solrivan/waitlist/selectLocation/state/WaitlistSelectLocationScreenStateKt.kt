/*
 * Builds and remembers the screen holder in a composable, and resolves both view models through
 * Koin unless the caller passes them in. The waitlist view model resolves first, because the
 * screen's default view model takes it as a Koin parameter.
 */
@file:JvmName("WaitlistSelectLocationScreenStateKt")

package com.solrivan.waitlist.selectLocation.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.ui.util.rememberParentEntry
import com.solrivan.waitlist.common.WaitlistViewModel
import com.solrivan.waitlist.selectLocation.WaitlistSelectLocationViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.parameter.parametersOf

/**
 * Remembers the [WaitlistSelectLocationScreenState].
 * Unless provided, the [WaitlistSelectLocationViewModel] and the parent [WaitlistViewModel]
 * are pulled using [koinViewModel]; the parent one is scoped to the parent back stack entry.
 */
@OptIn(KoinExperimentalAPI::class)
@Composable
fun rememberWaitlistSelectLocationScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    waitlistViewModel: WaitlistViewModel = run {
        // The parent entry acts as the view model store owner and also supplies the saved state
        // handle given to the waitlist view model.
        val parentEntry = navController.rememberParentEntry(backStackEntry)
        koinViewModel<WaitlistViewModel>(
            viewModelStoreOwner = parentEntry,
            parameters = { parametersOf(parentEntry.savedStateHandle) }
        )
    },
    viewModel: WaitlistSelectLocationViewModel = koinViewModel<WaitlistSelectLocationViewModel>(
        parameters = { parametersOf(waitlistViewModel) }
    )
): WaitlistSelectLocationScreenState = remember {
    // Because remember has no keys, the holder made in the first composition stays, along with the
    // view model it captured then.
    WaitlistSelectLocationScreenState(viewModel)
}

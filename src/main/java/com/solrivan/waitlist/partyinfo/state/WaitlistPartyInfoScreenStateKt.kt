/*
 * Builds and remembers a WaitlistPartyInfoScreenState during composition. It finds the hosting
 * activity to get an activity-scoped AppViewModel. It gets a WaitlistViewModel scoped to the entry
 * from rememberParentEntry and passes it into the screen's WaitlistPartyInfoViewModel.
 */
@file:JvmName("WaitlistPartyInfoScreenStateKt")

package com.solrivan.waitlist.partyinfo.state

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.rememberParentEntry
import com.solrivan.waitlist.common.WaitlistViewModel
import com.solrivan.waitlist.partyinfo.WaitlistPartyInfoViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberWaitlistPartyInfoScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry
): WaitlistPartyInfoScreenState {
    // Unwrap the context until the hosting activity is found
    var context: Context = LocalContext.current
    var activity: ComponentActivity? = null
    while (true) {
        if (context is ComponentActivity) {
            activity = context
            break
        }
        // The loop stops at the first context that is neither an activity nor a wrapper, leaving
        // activity null.
        if (context !is ContextWrapper) break
        context = context.baseContext
    }
    // activity!! throws if no ComponentActivity was found in the wrapper chain.
    val appViewModel = koinViewModel<AppViewModel>(viewModelStoreOwner = activity!!)
    val app = appViewModel.state.collectAsState()
    val parentEntry = navController.rememberParentEntry(backStackEntry)
    val waitListViewModel =
        koinViewModel<WaitlistViewModel>(viewModelStoreOwner = parentEntry) {
            parametersOf(
                parentEntry.savedStateHandle
            )
        }
    // No owner is passed, so this view model uses koinViewModel's default
    // LocalViewModelStoreOwner.
    val partyInfoViewModel = koinViewModel<WaitlistPartyInfoViewModel>() {
            parametersOf(waitListViewModel)
        }

    // The key is app.value, so a change in login or loyalty state builds a new holder around the
    // same view models.
    return remember(app.value) {
        WaitlistPartyInfoScreenState(
            isLoggedIn = app.value.isLoggedIn,
            isloyaltyAccountUnsubscribed = app.value.loyaltyAccount?.unsubscribed
                ?: true,
            partyInfoViewModel
        )
    }
}

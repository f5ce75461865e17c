/*
 * Connects the party info screen to its state holder and passes the collected UI state, the
 * callbacks and a computed newsletter opt-in flag to `WaitlistContent`. By default the state is
 * remembered against the given nav controller and back stack entry.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.waitlist.partyinfo.state.WaitlistPartyInfoScreenState
import com.solrivan.waitlist.partyinfo.state.rememberWaitlistPartyInfoScreenState

@Composable
public fun WaitlistPartyInfoScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    state: WaitlistPartyInfoScreenState = rememberWaitlistPartyInfoScreenState(
        navController = navController,
        backStackEntry = backStackEntry,
    ),
) {
    // `collectAsState` recomposes this screen on each new UI state emission.
    val waitlistUiState = state.uiState.collectAsState().value.waitlistUiState
    val isLoggedIn = state.isLoggedIn
    val isLoyaltyAccountUnsubscribed = state.isloyaltyAccountUnsubscribed
    val hasNoExistingWaitList = state.hasNoExistingWaitList()
    val isGuestUserOptIn = waitlistUiState.isGuestUserOptIn

    // showOptInNewsletter receives the negation of the condition below.
    WaitlistContent(
        uiState = waitlistUiState,
        dispatch = state::dispatch,
        dismiss = state.onDismiss,
        navigateUp = state.onNavigateUp,
        showOptInNewsletter = !(
            if (hasNoExistingWaitList) {
                // For example, with no existing waitlist, a logged-in, subscribed user gives true
                // here, so the opt-in is hidden. With an existing waitlist, a guest sees it only
                // when not already opted in, and a logged-in user only when unsubscribed.
                isLoggedIn && !isLoyaltyAccountUnsubscribed
            } else {
                (isLoggedIn || isGuestUserOptIn) && (!isLoggedIn || !isLoyaltyAccountUnsubscribed)
            }
        ),
        effects = state.uiEffects,
    )
}

/*
 * Builds the More screen by collecting MoreScreenState's UI state and mapping it onto
 * OverflowNavigation's arguments. Feature flags are looked up by key in a map, and the greeting
 * comes from the loyalty account's first name and the meal through a remembered helper. Navigation
 * requests go to the state's onNavigate, and the feedback link dispatches an ApptentiveFeedback
 * event to the same state.
 */
package com.solrivan.more.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.datetime.getGreeting
import com.solrivan.more.ui.state.MoreScreenState
import com.solrivan.more.ui.state.MoreUiEvent
import com.solrivan.more.ui.state.MoreUiState
import com.solrivan.more.ui.state.rememberMoreScreenState
import com.solrivan.overflownavigation.OverflowNavigation

@Composable
internal fun MoreScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MoreScreenState = rememberMoreScreenState(navController, backstackEntry),
) {
    // Each new state emission recomposes the screen, so every flag and field below reflects the
    // latest value.
    val uiState by screenState.uiState.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        // A missing flag counts as disabled. The other flag lookups below follow the same rule.
        val isOrderHistoryEnabled =
            uiState.featureFlags[CbFeatureFlag.ORDER_HISTORY.key] ?: false
        val isApptentiveEnabled =
            uiState.featureFlags[CbFeatureFlag.APPTENTIVE_FEEDBACK_LINK.key] ?: false
        val isLoggedIn = uiState.isLoggedIn
        val loyaltyAccount = uiState.loyaltyAccount
        val greeting = rememberGreeting(uiState)
        val isFavoritesEnabled =
            uiState.featureFlags[CbFeatureFlag.FAVORITES.key] ?: false
        val isPoweredByAoEnabled =
            uiState.featureFlags[CbFeatureFlag.POWERED_BY_AO.key] ?: false
        val isSigningIn = uiState.isSigningIn
        val quabeVioUrl = uiState.quabeVioUrl

        // Arguments are positional, so their order must match OverflowNavigation's parameters;
        // swapping two of the Boolean flags would still compile.
        OverflowNavigation(
            isOrderHistoryEnabled,
            loyaltyAccount,
            isLoggedIn,
            screenState::onNavigate,
            { screenState.dispatch(MoreUiEvent.ApptentiveFeedback) },
            isSigningIn,
            isApptentiveEnabled,
            greeting,
            isFavoritesEnabled,
            isPoweredByAoEnabled,
            quabeVioUrl
        )
    }
}

@Composable
private fun rememberGreeting(state: MoreUiState): String {
    val firstName = state.loyaltyAccount?.firstName
    val meal = state.meal
    val resources = LocalContext.current.resources
    // Keyed on first name, meal and resources, so the greeting is rebuilt only when one of them
    // changes; for example, a null loyalty account makes firstName null and yields a new greeting.
    return remember(firstName, meal, resources) {
        resources.getGreeting(meal, firstName)
    }
}

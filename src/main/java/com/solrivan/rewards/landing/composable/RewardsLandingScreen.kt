/*
 * Renders the rewards landing screen from the UI state flow of a RewardsLandingScreenState and
 * sends user and lifecycle events back through its dispatch. On first entry it sends a page-view
 * event, and on each resume it sends a refresh. Pull-to-refresh sends the same refresh. The body
 * shows one of three contents: paused account, logged-in rewards or logged-out content. The top
 * bar appears only for logged-in users, and navigation callbacks come straight from the screen
 * state.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.rewards.common.state.RewardsUiEvent
import com.solrivan.rewards.landing.state.RewardsLandingScreenState
import com.solrivan.rewards.landing.state.rememberRewardsLandingScreenState
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.ui.composable.PausedAccountContent

/**
 * When no screenState is passed in, one is remembered from navController and backstackEntry, so
 * callers such as previews or tests can supply their own.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RewardsLandingScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: RewardsLandingScreenState = rememberRewardsLandingScreenState(navController, backstackEntry)
) {
    // Each read of uiState.value below subscribes its composable scope, so a new emission
    // recomposes only the scopes that read it.
    val uiState = screenState.uiState.collectAsState()
    // The host state is remembered so snackbars survive recomposition. The scaffold state wraps it
    // and Scaffold passes it to SnackbarHost(it).
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState: ScaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

    // Keyed on Unit, this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        screenState.dispatch(RewardsLandingUiEvent.ViewRewardsPage)
    }

    // This fires on every ON_RESUME, including the first one. A fresh entry therefore dispatches
    // both the page-view event and a refresh. onPauseOrDispose is required by the API, but there
    // is nothing to undo here.
    LifecycleResumeEffect(Unit) {
        screenState.dispatch(RewardsLandingUiEvent.RewardsEvent(RewardsUiEvent.Refresh))
        onPauseOrDispose {
            // No-op
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        topBar = {
            val isUserLoggedIn = uiState.value.rewardsState.isUserLoggedIn
            if (isUserLoggedIn) {
                // The pegCount field is what the top bar receives as the points value.
                val pointsPoints = uiState.value.rewardsState.loyaltyUiState.pegCount
                val memberNumber = uiState.value.rewardsState.customerId
                val rewardsStatus = uiState.value.rewardsState.rewardsStatus
                RewardsTopBar(pointsPoints, rewardsStatus, memberNumber, screenState::dispatch)
            }
        },
        snackbarHost = { SnackbarHost(it) }
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = MaterialTheme.colors.background
        ) {
            val isRefreshing = uiState.value.rewardsState.isRefreshing
            // isRefreshing is passed again on each recomposition, which keeps the indicator in
            // sync with the state. The lambda runs when the user releases a pull.
            val pullRefreshState = rememberPullRefreshState(isRefreshing, {
                screenState.dispatch(
                    RewardsLandingUiEvent.RewardsEvent(RewardsUiEvent.Refresh)
                )
            })
            Box(
                modifier = Modifier.pullRefresh(pullRefreshState)
            ) {
                // Order matters here: the PAUSED check comes before the login check. A logged-in
                // paused account therefore gets the paused content, while the top bar still shows
                // its points.
                when {
                    uiState.value.rewardsState.rewardsStatus == AccountStatus.PAUSED -> {
                        PausedAccountContent(
                            data = uiState.value.pausedAccountData,
                            onNavigate = screenState.navigate,
                            onNavigateUp = null,
                            modifier = Modifier.padding(20.dp)
                        )
                    }
                    uiState.value.rewardsState.isUserLoggedIn -> {
                        val rewardsState = uiState.value.rewardsState
                        val rewardsFAQsData = uiState.value.rewardsFAQsData
                        RewardsLoggedInUserContent(
                            state = rewardsState,
                            rewardsFAQsData = rewardsFAQsData,
                            onNavigate = screenState.navigate,
                            dispatch = screenState::dispatch
                        )
                    }
                    else -> {
                        // This is the fallback for any user who is neither paused nor logged in.
                        val rewardsLoggedOutContentData = uiState.value.loggedOutContent
                        RewardsLoggedOutUserContent(
                            content = rewardsLoggedOutContentData,
                            navigate = screenState.navigate
                        )
                    }
                }
                // The indicator is placed after the content inside the Box, so it draws on top of
                // that content at the top centre.
                PullRefreshIndicator(
                    refreshing = uiState.value.rewardsState.isRefreshing,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }
}

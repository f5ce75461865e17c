/*
 * Builds the home screen as a bottom-sheet scaffold with a greeting top bar, pull-to-refresh
 * content and a floating button that starts or resumes an order. Everything shown is read from the
 * uiState flow of HomeScreenState, and user actions go back through its dispatch and onNavigate
 * callbacks. The sheet holds location resolution content, stays hidden until the content asks to
 * expand it, and forwards its events wrapped in OnLocationResolutionEvent. A local flag shows a
 * closed-location dialog when an order is resumed while the location is temporarily closed.
 */
package com.solrivan.home.common.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.domain.entities.datetime.getGreeting
import com.solrivan.home.common.state.HomeEvent
import com.solrivan.home.common.state.HomeScreenState
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.home.common.state.rememberHomeScreenState
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.strings.R
import com.solrivan.ui.composable.StartOrderFAB
import com.solrivan.ui.composable.TemporarilyClosedAlertDialog
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.keyboardAsState

import kotlinx.coroutines.launch

/**
 * The screenState parameter defaults to one remembered from the nav controller and back stack
 * entry, so callers can pass their own instead.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: HomeScreenState = rememberHomeScreenState(navController, backStackEntry),
) {
    // Collecting the flow as state recomposes the screen on each new HomeUiState emission.
    val uiState by screenState.uiState.collectAsState()
    val scaffoldState = screenState.scaffoldState
    val coroutineScope = rememberCoroutineScope()
    val isKeyboardOpen by keyboardAsState()
    // Kept with remember rather than rememberSaveable, so an open dialog does not survive a
    // configuration change.
    var showClosedDialog by remember { mutableStateOf(false) }

    // A Unit key runs this effect once when HomeScreen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        screenState.dispatch(HomeEvent.ViewedHome)
    }

    // The flag is only set by onResume below, and the dialog's click clears it before resetting
    // the closed state and navigating, so the dialog cannot reopen by itself.
    if (showClosedDialog) {
        TemporarilyClosedAlertDialog(
            onClick = {
                showClosedDialog = false
                // The location is closed: drop the current order and start a new one
                uiState.isTemporarilyClosed = false
                screenState.viewModel.clearCurrentOrderDetails()
                screenState.onNavigate(OrderStartDestination.orderStartRoute())
            }
        )
    }

    // Makes onPrimary the default content color for everything in the scaffold, including the top
    // bar and the floating button.
    CompositionLocalProvider(
        LocalContentColor provides MaterialTheme.colors.onPrimary
    ) {
        // A peek height of 0.dp hides the sheet completely while collapsed, and imePadding keeps
        // the layout above the keyboard.
        BottomSheetScaffold(
            sheetShape = RoundedCornerShape(
                topStart = CornerRadius.large,
                topEnd = CornerRadius.large
            ),
            modifier = Modifier.imePadding(),
            scaffoldState = scaffoldState,
            sheetContent = {
                HomeBottomSheet(
                    uiState.locationAvailabilityState,
                    scaffoldState,
                    dispatch = { screenState.dispatch(HomeEvent.OnLocationResolutionEvent(it)) }
                )
            },
            topBar = {
                HomeTopBar(
                    greeting = rememberGreeting(uiState),
                    pegCount = uiState.loyaltyState.pegCount,
                    isLoading = uiState.loyaltyState.isLoading,
                    rewardsStatus = uiState.rewardsStatus
                )
            },
            floatingActionButton = {
                if (!isKeyboardOpen) {
                    // The button is left out while the keyboard is open. Starting always goes to
                    // order start, while resuming first checks whether the location is temporarily
                    // closed.
                    StartOrderFAB(
                        onStart = { screenState.onNavigate(OrderStartDestination.orderStartRoute()) },
                        onResume = {
                            if (uiState.isTemporarilyClosed) {
                                // Setting the flag shows TemporarilyClosedAlertDialog on the next
                                // recomposition, instead of opening the menu.
                                showClosedDialog = true
                            } else {
                                screenState.onNavigate(MenuOrderDestination.orderRoute())
                            }
                        },
                        cartSummary = uiState.cartSummary
                    )
                }
            },
            floatingActionButtonPosition = FabPosition.End,
            sheetPeekHeight = 0.dp,
            content = { innerPadding ->
                Surface(
                    modifier = Modifier.padding(innerPadding),
                ) {
                    // Spinning is tied to uiState.isLoading, so after a pull the indicator stays
                    // visible until the loading flag in the state is cleared.
                    val refreshState = rememberPullRefreshState(
                        refreshing = uiState.isLoading,
                        onRefresh = { screenState.dispatch(HomeEvent.Refresh) }
                    )

                    Box(
                        modifier = Modifier.pullRefresh(refreshState),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A lambda is given only while the sheet is collapsed. When it is already
                        // expanded, null falls back to the empty lambda below, so turnOnLocation
                        // does nothing.
                        val onExpandSheet: (() -> Unit)? = if (scaffoldState.bottomSheetState.isCollapsed) {
                            { coroutineScope.launch { scaffoldState.bottomSheetState.expand() } }
                        } else {
                            null
                        }

                        HomeContent(
                            state = uiState,
                            turnOnLocation = onExpandSheet ?: {},
                            onNavigate = screenState.onNavigate,
                            dispatch = screenState::dispatch
                        )

                        // Drawn after HomeContent inside the Box, so the indicator sits on top of
                        // the content at top center.
                        PullRefreshIndicator(
                            refreshing = uiState.isLoading,
                            state = refreshState,
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                    }
                }
            }
        )
    }
}

/**
 * Picks the top bar greeting from the loyalty first name, the meal and the geofence in-store flag.
 */
@Composable
private fun rememberGreeting(uiState: HomeUiState): String {
    val userName = uiState.loyaltyState.firstName
    val meal = uiState.meal
    val inStore = uiState.geofenceState.inStore
    val context = LocalContext.current
    // Keys on name, meal, in-store flag and resources, so the string is rebuilt only when one of
    // them changes.
    return remember(userName, meal, inStore, context.resources) {
        // The in-store greeting needs a name. In store with a null firstName, the meal-based
        // greeting is used instead.
        if (inStore && userName != null) {
            context.resources.getString(
                R.string.greeting_geofence,
                userName
            )
        } else {
            // getGreeting is a Resources extension from the domain datetime package, and it
            // receives the name even when that name is null.
            context.resources.getGreeting(meal, userName)
        }
    }
}

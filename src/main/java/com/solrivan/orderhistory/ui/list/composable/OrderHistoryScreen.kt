/*
 * Renders the history screen. It collects UI state from a screen state holder, draws a
 * bottom-sheet scaffold with a top bar, a hidden sheet and a body, and sends user actions back to
 * that holder. State moves one way, from screenState.uiState into the content composables, while
 * dispatch, navigate and navigateUp carry events back. The sheet is opened and closed only through
 * coroutines launched on the holder's scope. Service-error effects arrive on a separate stream and
 * are shown as snackbars. The rewards flag picks both the title and the body composable.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.common.state.shouldDispatchMissingPegLinkEventOnClick
import com.solrivan.orderhistory.ui.list.state.OrderHistoryListScreenState
import com.solrivan.orderhistory.ui.list.state.rememberOrderHistoryScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.style.CornerRadius
import kotlinx.coroutines.launch

/**
 * Main screen for order history or my history.
 *
 * This screen uses a [BottomSheetScaffold] to show the missing PEG credit info.
 *
 * @param navController The NavController for navigation.
 * @param backstackEntry The NavBackStackEntry for this screen.
 * @param screenState The state holder for the screen, managing logic and UI state.
 */
@Composable
fun OrderHistoryScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: OrderHistoryListScreenState = rememberOrderHistoryScreenState(navController, backstackEntry),
) {
    // collectAsState turns the holder's flow into Compose state, so each new value recomposes the
    // parts that read uiState.value, here the title and the body.
    val uiState = screenState.uiState.collectAsState()
    // The host is remembered so it survives recomposition. The same instance goes to the scaffold
    // state and is used by the effect collector, so snackbars shown from effects appear in the
    // scaffold's SnackbarHost.
    val snackbarHostState = remember { SnackbarHostState() }
    // The scaffold state owns the bottom sheet's state. The expand and collapse lambdas below
    // capture it and are remembered with screenState and scaffoldState as keys, so they are
    // rebuilt only if either of those changes.
    val scaffoldState = rememberBottomSheetScaffoldState(
        snackbarHostState = snackbarHostState,
    )
    
    // Action to expand the bottom sheet
    val expandBottomSheet: () -> Unit = remember(screenState, scaffoldState) {
        { screenState.scope.launch { scaffoldState.bottomSheetState.expand() } }
    }
    
    // Action to collapse the bottom sheet
    val dismissBottomSheet: () -> Unit = remember(screenState, scaffoldState) {
        { screenState.scope.launch { scaffoldState.bottomSheetState.collapse() } }
    }
    
    // Side effect handling for showing service errors via Snackbar
    LaunchedEffect(screenState.effects) {
        // collect handles effects one at a time, and showSnackbar suspends until its snackbar is
        // dismissed or times out, so a second error waits until the first snackbar ends. The
        // effect restarts only if the effects stream itself changes.
        screenState.effects.collect { effect ->
            when (effect) {
                is OrderHistoryUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    message = effect.message,
                    duration = SnackbarDuration.Long,
                )
            }
        }
    }
    
    // A sheetPeekHeight of 0.dp hides the sheet completely while it is collapsed, so it appears
    // only when expandBottomSheet runs. The sheet content gets dismissBottomSheet to close itself
    // and navigate to leave the screen.
    BottomSheetScaffold(
        sheetPeekHeight = 0.dp,
        sheetContent = {
            MissingPegCreditInfoOldContent(
                navigate = screenState::navigate,
                dismissBottomSheet = dismissBottomSheet
            )
        },
        sheetShape = RoundedCornerShape(
            topStart = CornerRadius.large,
            topEnd = CornerRadius.large,
        ),
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = { SnackbarHost(hostState = it) },
        topBar = {
            DismissableTopBar(
                dismiss = screenState::navigateUp,
                title = stringResource(
                    when (uiState.value.isRewardsEnabled) {
                        // With rewards enabled the title uses the my-history label, matching
                        // MyHistoryContent below. Otherwise it uses the order-history label,
                        // matching OrderHistoryContent.
                        true -> R.string.my_history_label
                        false -> R.string.order_history_label
                    }
                )
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = MaterialTheme.colors.background,
        ) {
            // The body is chosen by the same isRewardsEnabled read as the title, so the title and
            // content always agree for any one state value.
            when (uiState.value.isRewardsEnabled) {
                // MyHistoryContent receives the whole UI state, whereas OrderHistoryContent gets
                // only the orderHistory slice plus individual flags taken from the state here.
                true -> MyHistoryContent(
                    state = uiState.value,
                    dispatch = screenState::dispatch,
                    navigate = screenState::navigate,
                    expandBottomSheet = expandBottomSheet,
                )

                // shouldDispatchMissingPegLinkEventOnClick is computed from the current state on
                // every recomposition and passed down as a value, so the content does not need the
                // full state to decide it.
                false -> OrderHistoryContent(
                    state = uiState.value.orderHistory,
                    shouldDispatchMissingPegLinkEventOnClick = uiState.value.shouldDispatchMissingPegLinkEventOnClick(),
                    dispatch = screenState::dispatch,
                    navigate = screenState::navigate,
                    expandBottomSheet = expandBottomSheet,
                    isRedemptionEngineV2Enabled = uiState.value.isRedemptionEngineV2Enabled,
                    feedbackUri = uiState.value.feedbackUri
                )
            }
        }
    }
}

/*
 * Shows the in-store visit screen for a missing credit claim, with main content in a scaffold and
 * a receipt scanner in a bottom sheet that starts hidden. State comes from screenState's uiState
 * flow, and user actions go back through its dispatch function. One-off effects are collected to
 * show an error snackbar or to collapse the sheet. Opening and closing the sheet first run the
 * animation, then dispatch ScanBottomSheetExpanded, so the state follows the sheet's real
 * position.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.ui.list.state.MissingPegCreditOnlineOrderScreenState
import com.solrivan.orderhistory.ui.list.state.rememberMissingPegCreditOnlineOrderScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.style.CornerRadius

import kotlinx.coroutines.launch

/**
 * By default the screen state is remembered from the nav controller and back stack entry, so it
 * survives recomposition.
 */
@Suppress("FunctionNaming")
@Composable
internal fun MissingPegCreditInStoreVisitScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MissingPegCreditOnlineOrderScreenState = rememberMissingPegCreditOnlineOrderScreenState(navController, backstackEntry)
) {
    // Each emission recomposes the screen. Both receiptId and scannerComponents are read from this
    // value.
    val uiState by screenState.uiState.collectAsState()
    // The same host is passed to the scaffold, so snackbars started by the effect collector appear
    // in its snackbarHost slot.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberBottomSheetScaffoldState(
        snackbarHostState = snackbarHostState
    )
    // Keying on screenState keeps the same function reference across recompositions.
    val dispatch = remember(screenState) { screenState::dispatch }
    val effects = screenState.effects

    val expandBottomSheet: () -> Unit = remember(screenState, scaffoldState, dispatch) {
        {
            // This runs on screenState.scope because click handlers can't call suspend functions.
            screenState.scope.launch {
                scaffoldState.bottomSheetState.expand()
                // The dispatch happens only after expand() returns, so the state reports the sheet
                // as expanded only once it is open.
                dispatch(OrderHistoryUiEvent.ScanBottomSheetExpanded(true))
            }
        }
    }

    val dismissBottomSheet: () -> Unit = remember(screenState, scaffoldState, dispatch) {
        {
            screenState.scope.launch {
                // Mirrors expandBottomSheet. It is called both by the sheet content and by the
                // ReceiptIdRecognized effect.
                scaffoldState.bottomSheetState.collapse()
                dispatch(OrderHistoryUiEvent.ScanBottomSheetExpanded(false))
            }
        }
    }

    // The collector restarts only if the effects flow instance changes.
    LaunchedEffect(effects) {
        // Effects are handled one at a time. showSnackbar suspends until its Long snackbar ends,
        // so any later effect waits.
        effects.collect { effect ->
            when (effect) {
                is OrderHistoryUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    effect.message,
                    duration = SnackbarDuration.Long
                )
                // dismissBottomSheet launches its own coroutine, so collapsing the sheet does not
                // block this collector.
                OrderHistoryUiEffect.ReceiptIdRecognized -> dismissBottomSheet()
            }
        }
    }

    // With sheetPeekHeight 0 the collapsed sheet is fully hidden, and only expandBottomSheet makes
    // it visible. imePadding keeps the content above the keyboard.
    BottomSheetScaffold(
        topBar = {
            DismissableTopBar(
                navigateUp = remember<() -> Unit>(screenState) { { screenState.navigateUp() } },
                title = stringResource(id = R.string.missing_peg_credit),
            )
        },
        snackbarHost = { SnackbarHost(it) },
        sheetContent = {
            MissingPegScanReceiptContent(
                scannerComponents = uiState.scannerComponents,
                navigate = remember<(String) -> Unit>(screenState) { { route -> screenState.navigate(route) } },
                navigateUp = remember<() -> Unit>(screenState) { { screenState.navigateUp() } },
                dispatch = remember(screenState) { screenState::dispatch },
                dismissBottomSheet = dismissBottomSheet,
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetShape = RoundedCornerShape(
            topStart = CornerRadius.large,
            topEnd = CornerRadius.large
        ),
    ) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = MaterialTheme.colors.background
        ) {
            // The recognized receiptId is shown as the order number, and expandBottomSheet lets
            // this content open the scanner sheet.
            MissingPegCreditInStoreVisitContent(
                orderNumber = uiState.receiptId,
                navigate = remember<(String) -> Unit>(screenState) { { route -> screenState.navigate(route) } },
                dispatch = remember(screenState) { screenState::dispatch },
                expandBottomSheet = expandBottomSheet
            )
        }
    }
}

/*
 * Builds the missing peg credit screen for store visits as a bottom sheet scaffold: the sheet
 * holds the receipt scanner and the body holds the receipt form. State comes from the screen state
 * holder's uiState flow, user actions go back through its dispatch, and one-shot effects arrive
 * through its effects flow. Sheet expand and collapse run in the holder's coroutine scope and
 * report the new sheet state to the holder only after the sheet animation returns.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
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
 * BottomSheetScaffold and rememberBottomSheetScaffoldState are experimental Material APIs, so they
 * need this opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MissingPegCreditOnStoreVisitScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: MissingPegCreditOnlineOrderScreenState = rememberMissingPegCreditOnlineOrderScreenState(
        navController,
        backstackEntry
    )
) {
    val uiState by screenState.uiState.collectAsState()
    // Remembered so one host survives recomposition; the scaffold and the effect collector share
    // it, so snackbars appear in the scaffold's SnackbarHost.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberBottomSheetScaffoldState(snackbarHostState = snackbarHostState)
    val dispatch = screenState::dispatch
    val effects = screenState.effects
    val expandBottomSheet: () -> Unit = {
        screenState.scope.launch {
            // expand() suspends until the sheet has opened, so the dispatch below runs only after
            // that and the holder never records true for a sheet that is still opening.
            scaffoldState.bottomSheetState.expand()
            dispatch(OrderHistoryUiEvent.ScanBottomSheetExpanded(true))
        }
    }
    val dismissBottomSheet: () -> Unit = {
        screenState.scope.launch {
            // Collapse comes before the dispatch for the same reason, so false is reported only
            // once the sheet is closed.
            scaffoldState.bottomSheetState.collapse()
            dispatch(OrderHistoryUiEvent.ScanBottomSheetExpanded(false))
        }
    }

    // Shows service errors and closes the scanner sheet once a receipt id was recognized
    LaunchedEffect(effects) {
        // Effects are handled one at a time, and showSnackbar suspends until its snackbar is
        // dismissed, so a Long error delays every later effect, including a recognized receipt.
        effects.collect { effect ->
            when (effect) {
                is OrderHistoryUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    effect.message,
                    duration = SnackbarDuration.Long
                )
                // dismissBottomSheet launches its own coroutine, so collection resumes without
                // waiting for the collapse animation.
                OrderHistoryUiEffect.ReceiptIdRecognized -> dismissBottomSheet()
            }
        }
    }

    // A peek height of 0 hides the sheet fully when collapsed, so the scanner only appears through
    // expandBottomSheet; imePadding keeps the content above the keyboard.
    BottomSheetScaffold(
        topBar = {
            DismissableTopBar(
                onDismiss = screenState::navigateUp,
                subtitle = null,
                title = stringResource(R.string.missing_peg_credit)
            )
        },
        snackbarHost = { SnackbarHost(it) },
        sheetShape = RoundedCornerShape(
            topStart = CornerRadius.large,
            topEnd = CornerRadius.large
        ),
        sheetPeekHeight = 0.dp,
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        sheetContent = {
            MissingPegScanReceiptContent(
                scannerComponents = uiState.scannerComponents,
                navigate = screenState::navigate,
                navigateUp = screenState::navigateUp,
                onEvent = screenState::dispatch,
                dismissBottomSheet = dismissBottomSheet
            )
        }
    ) { innerPadding ->
        Surface(
            color = MaterialTheme.colors.background,
            modifier = Modifier.padding(innerPadding)
        ) {
            // The form gets expandBottomSheet to open the scanner and shows the receiptId that the
            // state holder publishes.
            MissingPegCreditOnStoreVisitContent(
                receiptId = uiState.receiptId,
                navigate = screenState::navigate,
                onEvent = screenState::dispatch,
                expandBottomSheet = expandBottomSheet
            )
        }
    }
}

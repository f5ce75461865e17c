/*
 * Connects a RewardsAccountDetailsScreenState to the UI. The state's uiState flow drives both the
 * form and the delete sheet, user actions go back through its dispatch, and its effects flow
 * becomes snackbars. The sheet is hidden at rest. The form opens it and the sheet closes it, each
 * by launching a coroutine on the composition's scope.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsEvent
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsScreenState
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsUiEffect
import com.solrivan.rewards.accountDetails.state.rememberAccountDetailsScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.style.CornerRadius
import kotlinx.coroutines.launch

/**
 * The rewards account details form in a scaffold: a dismissable top bar, the form, the delete
 * account sheet and a snackbar for service errors.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RewardsAccountDetailsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: RewardsAccountDetailsScreenState = rememberAccountDetailsScreenState(backStackEntry),
) {
    // Read as Compose state, so each new uiState value recomposes the form and the sheet.
    val uiState by screenState.uiState.collectAsState()
    val scaffoldState = rememberBottomSheetScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    // One lambda is shared by the form and the sheet, so both send their events to the same screen
    // state.
    val dispatch: (RewardsAccountDetailsEvent) -> Unit = { screenState.dispatch(it) }

    // Keyed on the effects flow, so collection starts once and restarts only if the screen state
    // hands out a different flow; it stops when the screen leaves composition. showSnackbar
    // suspends until the snackbar is gone, so later effects wait their turn.
    LaunchedEffect(screenState.effects) {
        screenState.effects.collect { effect ->
            when (effect) {
                is RewardsAccountDetailsUiEffect.ShowServiceError ->
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = effect.message,
                        duration = SnackbarDuration.Long,
                    )
            }
        }
    }

    // A peek height of 0 dp keeps the sheet fully hidden until expand is called. The top bar's
    // dismiss and the form's navigate both come from the screen state.
    BottomSheetScaffold(
        sheetPeekHeight = 0.dp,
        sheetShape = RoundedCornerShape(topStart = CornerRadius.large, topEnd = CornerRadius.large),
        sheetContent = {
            RewardsAccountDetailsBottomSheet(
                isDeleteProcessing = uiState.isDeleteProcessing,
                dispatch = dispatch,
                collapseBottomSheet = { coroutineScope.launch { scaffoldState.bottomSheetState.collapse() } },
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = ComposableSingletonsRewardsAccountDetailsScreenKt.lambda1855489478,
        topBar = {
            DismissableTopBar(
                dismiss = screenState.onDismiss,
                title = stringResource(R.string.my_account),
            )
        },
    ) { innerPadding ->
        RewardsAccountDetailsContent(
            state = uiState,
            dispatch = dispatch,
            navigate = screenState::navigate,
            expandBottomSheet = { coroutineScope.launch { scaffoldState.bottomSheetState.expand() } },
            modifier = Modifier.padding(innerPadding),
        )
    }
}

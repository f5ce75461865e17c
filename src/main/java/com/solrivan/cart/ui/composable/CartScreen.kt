/*
 * Shows the cart inside a bottom-sheet scaffold. The top bar shows the peg count and rewards
 * status, the body shows the cart content, and the hidden sheet holds the start-over modal. UI
 * state flows down from the screen state, and user actions go back up through dispatch and
 * navigate. One-off effects become snackbars, and the reward-selection errors wait for the user's
 * tap before dispatching a retry or close event.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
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

import com.solrivan.cart.common.state.CartUiEffect
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.ui.state.CartScreenState
import com.solrivan.cart.ui.state.rememberCartScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.errorSnackbarHost
import com.solrivan.ui.composable.rewards.PegsTopBar
import com.solrivan.ui.style.CornerRadius

@Composable
fun CartScreen(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: CartScreenState = rememberCartScreenState(navController, backstackEntry),
    
) {
    
    // Collecting as Compose state makes every new uiState value trigger recomposition, so the top
    // bar and the content always read the latest snapshot through value.
    val uiState = screenState.uiState.collectAsState()
    // Remembered so the same host survives recomposition; it goes into the scaffold state and is
    // also what the effect collector posts snackbars to.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberBottomSheetScaffoldState(snackbarHostState = snackbarHostState)
    
    val effects = screenState.effects
    // Resolved during composition because stringResource cannot be called inside the effect's
    // coroutine.
    val tryAgain = stringResource(id = R.string.retry)
    val closeStr = stringResource(id = R.string.close)
    val errorStr = stringResource(id = R.string.something_went_wrong)
    
    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { screenState.dispatch(CartUiEvent.ViewedCart) }
    // Effects are handled one at a time because showSnackbar suspends until dismissed, so an
    // Indefinite snackbar holds back later effects until the user acts or dismisses it.
    LaunchedEffect(effects) {
        effects.collect {
            when (it) {
                is CartUiEffect.ShowServiceError -> snackbarHostState
                    .showSnackbar(message = it.message, duration = SnackbarDuration.Long)
                is CartUiEffect.ShowRetryRewardSelectionError -> {
                    val result = snackbarHostState
                        .showSnackbar(message = errorStr, actionLabel = tryAgain, duration = SnackbarDuration.Indefinite)
                    // A dismissal without tapping the action dispatches nothing.
                    if (result == SnackbarResult.ActionPerformed)
                        screenState.dispatch(CartUiEvent.RetryRewardSelectionError)
                }
                is CartUiEffect.ShowCloseRewardSelectionError -> {
                    val result = snackbarHostState
                        .showSnackbar(message = errorStr, actionLabel = closeStr, duration = SnackbarDuration.Indefinite)
                    if (result == SnackbarResult.ActionPerformed)
                        screenState.dispatch(CartUiEvent.CloseRewardSelectionError)
                }
            }
        }
    }

    val shape = RoundedCornerShape(topStart = CornerRadius.large, topEnd = CornerRadius.large)
    // With a peek height of 0 the sheet stays fully hidden until expanded through the shared
    // bottomSheetState, which both StartOverModal and CartContent receive along with the screen's
    // scope.
    BottomSheetScaffold(
        sheetContent = {
            StartOverModal(
                dispatch = screenState::dispatch,
                bottomSheetState = scaffoldState.bottomSheetState,
                scope = screenState.scope
            )
        },
        modifier = Modifier
            .imePadding()
            .fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            PegsTopBar(
                pegCount = uiState.value.incomingPegCount,
                rewardsStatus = uiState.value.rewardsStatus,
                title = stringResource(id = R.string.my_cart)
            )
        },
        snackbarHost = errorSnackbarHost(),
        sheetShape = shape,
        sheetPeekHeight = 0.dp,
    ) {

        // The scaffold's inner padding keeps the content clear of the top bar.
        Surface(modifier = Modifier.padding(it)) {
            CartContent(
                uiState = uiState.value,
                bottomSheetState = scaffoldState.bottomSheetState,
                scope = screenState.scope,
                navigate = screenState::navigate,
                dispatch = screenState::dispatch
            )
        }
        
    }
}

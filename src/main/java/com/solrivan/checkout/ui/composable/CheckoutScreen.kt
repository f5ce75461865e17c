/*
 * Renders the checkout screen and wires it to a CheckoutScreenState holder: UI state is collected
 * from its flow, one-off effects come from its effects stream, and user actions go back through
 * dispatch. A payments client for the test or production Google Pay environment is set on the view
 * model, and a LaunchGooglePay effect opens the Google Pay sheet through an activity-result
 * launcher whose successful result is passed back to the view model. Service errors appear as long
 * snackbars in the scaffold, and the body is drawn by CheckoutContent.
 */
package com.solrivan.checkout.ui.composable

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutScreenState
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.rememberCheckoutScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar
import com.google.android.gms.wallet.PaymentData
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalContext
import com.solrivan.domain.util.GooglePayHelper
import com.google.android.gms.wallet.WalletConstants

@Composable
fun CheckoutScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: CheckoutScreenState = rememberCheckoutScreenState(navController, backStackEntry)
) {
    val uiState by screenState.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val effects = screenState.effects
    val scope = screenState.scope
    // Google Pay calls go through a payments client for the configured environment.
    val context = LocalContext.current
    // Keyed on the view model and the test flag, so the client is rebuilt only when either
    // changes; the block's return value is unused and it runs only for the assignment.
    remember(screenState.viewModel, uiState.googlePayIsTestEnvironment) {
        screenState.viewModel.paymentsClient = GooglePayHelper.createPaymentsClient(
            context,
            if (uiState.googlePayIsTestEnvironment) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION
        )
    }
    // Scrolling is a suspend call, so it is launched in the screen state's scope; CheckoutContent
    // gets this plain callback instead.
    val scrollTo: (Int) -> Unit = {
        scope.launch { uiState.scrollState.scrollTo(it) }
    }
    // Keep the bottom of the content visible while a snackbar is shown
    LaunchedEffect(uiState.scrollState.maxValue) {
        // The effect restarts each time the scrollable height changes, but it scrolls only while a
        // snackbar is showing.
        if (uiState.snackbarHostState.currentSnackbarData != null) {
            uiState.scrollState.scrollTo(uiState.scrollState.maxValue)
        }
    }
    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        screenState.dispatch(CheckoutEvent.ViewedCheckout)
    }

    val googlePayLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled sheet, missing intent data or data that cannot be parsed is ignored
                // without any message.
                val paymentData = result.data?.let { PaymentData.getFromIntent(it) }
                if (paymentData != null) screenState.viewModel.handleGooglePaySuccess(paymentData)
            }
        }
    )

    LaunchedEffect(effects) {
        // Effects are handled one at a time: showSnackbar suspends until the snackbar is
        // dismissed, so a following effect waits for it.
        effects.collect {
            when (it) {
                is CheckoutUiEffect.ShowServiceError -> snackbarHostState.showSnackbar(
                    message = it.message,
                    duration = SnackbarDuration.Long
                )

                is CheckoutUiEffect.LaunchGooglePay -> googlePayLauncher.launch(
                    it.intentSenderRequest
                )
            }
        }
    }
    // The scaffold uses the same host state that the error effect writes to, so those snackbars
    // appear in its host.
    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            DismissableTopBar(
                navigateUp = { screenState.onNavigateUp() },
                title = stringResource(R.string.checkout_tag)
            )
        },
        snackbarHost = { SnackbarHost(hostState = it) },
        modifier = Modifier
            .imePadding()
            .fillMaxSize()
    ) { pad ->
        Surface(modifier = Modifier.padding(pad)) {
            // pegs is null whenever the cart has no reward points data.
            CheckoutContent(
                state = uiState,
                screenState = screenState,
                dispatch = screenState::dispatch,
                onNavigate = screenState.onNavigate,
                scrollTo = scrollTo,
                pegs = uiState.cartRewardPoints?.cartPointsToBeEarned,
                onInfoClick = {
                    screenState.dispatch(CheckoutEvent.PegsInfoView)
                },
            )
        }
    }
}

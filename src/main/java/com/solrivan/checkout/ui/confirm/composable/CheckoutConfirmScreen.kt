/*
 * Renders the order confirmation screen as a full-size scaffold with a dismissable top bar, and
 * shows the confirmation content in its body. UI state comes from the screen state's uiState
 * stream and goes into CheckoutConfirmContent. User actions go back through the screen state's
 * onNavigate and onDismiss callbacks, or are sent as events through dispatch. A ScreenView event
 * is sent once when the screen enters composition.
 */
package com.solrivan.checkout.ui.confirm.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.checkout.ui.confirm.state.CheckoutConfirmScreenState
import com.solrivan.checkout.ui.confirm.state.CheckoutConfirmUiEvent
import com.solrivan.checkout.ui.confirm.state.rememberCheckoutConfirmScreenState
import com.solrivan.strings.R
import com.solrivan.ui.composable.DismissableTopBar

@Composable
public fun CheckoutConfirmScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    screenState: CheckoutConfirmScreenState = rememberCheckoutConfirmScreenState(navController, backStackEntry)
) {
    // The delegated property recomposes the screen whenever uiState emits a new value, so the
    // content always reflects the latest confirmation and account data.
    val uiState by screenState.uiState.collectAsState()

    // The Unit key runs the effect once each time the screen enters composition, so recompositions
    // do not send ScreenView again; leaving and re-entering composition sends it again.
    LaunchedEffect(Unit) {
        screenState.dispatch(CheckoutConfirmUiEvent.ScreenView)
    }

    // System bar and IME padding keep the top bar and content clear of the status and navigation
    // bars and the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        topBar = {
            DismissableTopBar(
                title = stringResource(R.string.checkout_order_confirmation),
                dismiss = screenState.onDismiss
            )
        },
        snackbarHost = { SnackbarHost(hostState = it) }
    ) { innerPadding: PaddingValues ->
        Surface(
            modifier = Modifier.padding(innerPadding),
            color = Color.Transparent,
            contentColor = MaterialTheme.colors.primary,
        ) {
            // maxPegsText is null whenever earnWellData is null. Taps on the info control are
            // dispatched as PegsInfoView events instead of being handled here.
            CheckoutConfirmContent(
                detail = uiState.orderConfirmation,
                navigate = screenState.onNavigate,
                dismiss = screenState.onDismiss,
                accountStatus = uiState.accountStatus,
                maxPegsText = uiState.earnWellData?.body,
                onInfoClick = { screenState.dispatch(CheckoutConfirmUiEvent.PegsInfoView) }
            )
        }
    }
}

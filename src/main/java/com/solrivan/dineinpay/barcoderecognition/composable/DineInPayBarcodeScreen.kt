/*
 * Shows a barcode scanner screen for dine-in payment, inside a scaffold with a dismissable top
 * bar. It reads UI state from a screen-state holder, passes the scanner components and the
 * holder's dispatch to the scanner, and dispatches CloseScanner once a QR code is recognized.
 */
package com.solrivan.dineinpay.barcoderecognition.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solrivan.dineinpay.common.state.DineInPayEvent
import com.solrivan.dineinpay.common.state.DineInPayScreenState
import com.solrivan.dineinpay.common.state.rememberDineInPayScreenState
import com.solrivan.orderhistory.common.scan.CameraPermissionRequest
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.strings.R

import androidx.compose.runtime.collectAsState

@Composable
fun DineInPayBarcodeScreen(
    screenState: DineInPayScreenState = rememberDineInPayScreenState()
) {
    // Keying the effect on the flag means it reruns only when the flag changes, so CloseScanner is
    // dispatched once per change to true, not on every recomposition.
    val state by screenState.uiState.collectAsState()
    // Close the scanner as soon as a QR code has been recognized
    LaunchedEffect(state.qrWasRecognized) { if (state.qrWasRecognized) screenState.dispatch(DineInPayEvent.CloseScanner) }
    // Inner padding goes to the Surface so the scanner is not drawn under the top bar.
    Scaffold(
        topBar = {
            DismissableTopBar(
                navigateUp = { screenState.onNavigateUp() },
                title = stringResource(R.string.barcode_scanner)
            )
        },
    ) { innerPadding ->
        Surface(modifier = Modifier.padding(innerPadding)) {
            // Passing screenState::dispatch sends scanner events through the same holder that
            // receives CloseScanner.
            DineInPayBarcodeScanner(
                components = state.scannerComponents,
                dispatchEvent = screenState::dispatch
            )
            // Surface lays out its content in a Box, so this is drawn over the scanner.
            CameraPermissionRequest()
        }
    }
}

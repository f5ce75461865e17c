/*
 * Snapshot of the screen's state; its defaults give the starting screen, with no QR code
 * recognized and default QR input and scanner components.
 */
package com.solrivan.dineinpay.common.state

import com.solrivan.dineinpay.common.qrcode.QRInputState
import com.solrivan.dineinpay.common.qrcode.ScannerComponents
import com.solrivan.ui.UiState

data class DineInPayUiState(
    val qrInputState: QRInputState = QRInputState(),
    val qrWasRecognized: Boolean = false,
    val scannerComponents: ScannerComponents = ScannerComponents()
) : UiState

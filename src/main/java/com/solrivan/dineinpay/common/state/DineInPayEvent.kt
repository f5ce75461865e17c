/*
 * Defines the closed set of events the screen sends to its view model: a scanned URL, a QR field
 * edit, manual entry, and closing the scanner.
 */
package com.solrivan.dineinpay.common.state

import com.solrivan.dineinpay.common.qrcode.QRInputField
import com.solrivan.ui.UiEvent

sealed interface DineInPayEvent : UiEvent {
    data class RecognizedQR(val url: String): DineInPayEvent
    data class QRInputFieldChange(val field: QRInputField, val value: String) : DineInPayEvent
    object ManualEntryQR: DineInPayEvent
    object CloseScanner: DineInPayEvent
}

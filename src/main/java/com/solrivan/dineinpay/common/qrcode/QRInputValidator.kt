package com.solrivan.dineinpay.common.qrcode

import kotlinx.coroutines.flow.StateFlow

/**
 * Callers push raw segment text in and read the filtered result through state.
 */
interface QRInputValidator {

    val state: StateFlow<QRInputState>

    fun onFieldValueChanged(field: QRInputField, value: String)
}

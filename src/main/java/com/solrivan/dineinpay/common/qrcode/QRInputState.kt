package com.solrivan.dineinpay.common.qrcode

/**
 * The valid flag is true when both segment states are valid, and it is recomputed on every edit.
 */
data class QRInputState(
    val fields: QRInputFields = QRInputFields(),
    val valid: Boolean = false,
)

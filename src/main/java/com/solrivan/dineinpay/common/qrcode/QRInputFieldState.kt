package com.solrivan.dineinpay.common.qrcode

/**
 * Holds one segment's filtered text; valid is true only when the segment is full length.
 */
data class QRInputFieldState(
    val value: String = "",
    val valid: Boolean = false,
)

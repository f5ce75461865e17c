package com.solrivan.dineinpay.common.qrcode

/**
 * Both segments start empty and invalid until edited through the validator.
 */
data class QRInputFields(
    val firstSegment: QRInputFieldState = QRInputFieldState(),
    val secondSegment: QRInputFieldState = QRInputFieldState(),
)

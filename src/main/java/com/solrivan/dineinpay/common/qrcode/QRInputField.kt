package com.solrivan.dineinpay.common.qrcode

/**
 * Selects which segment QRInputValidator.onFieldValueChanged filters and validates.
 */
enum class QRInputField {
    FIRST_SEGMENT,
    SECOND_SEGMENT,
}

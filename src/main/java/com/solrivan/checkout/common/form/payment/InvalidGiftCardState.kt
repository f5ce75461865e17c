/*
 * Reasons a gift card is rejected; one carries the required minimum value.
 */
package com.solrivan.checkout.common.form.payment

sealed interface InvalidGiftCardState {
    data object ApplyFailed : InvalidGiftCardState
    data class InsufficientValue(val minimumValue: Double) : InvalidGiftCardState
}

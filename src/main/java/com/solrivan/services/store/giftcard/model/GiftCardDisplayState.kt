package com.solrivan.services.store.giftcard.model

/**
 * Gift card state for the UI.
 */
sealed interface GiftCardDisplayState {
    /** Gift card feature is disabled */
    data object Disabled : GiftCardDisplayState

    /** No gift card applied */
    data object NoneApplied : GiftCardDisplayState

    /** Apply in progress */
    data object Applying : GiftCardDisplayState

    /** Card applied successfully */
    data class Applied(
        val availableValue: Double,
        val cardNumber: String,
        val pin: String,
    ) : GiftCardDisplayState

    /** Card could not be applied */
    data class ApplyFailed(val t: Throwable) : GiftCardDisplayState

    /** Card value is below the minimum value */
    data class InsufficientValue(
        val availableValue: Double,
        val minimumValue: Double,
    ) : GiftCardDisplayState
}

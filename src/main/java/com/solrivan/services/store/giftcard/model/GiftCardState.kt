package com.solrivan.services.store.giftcard.model

/**
 * Gift card with its available value.
 */
data class GiftCardState(
    val cardNumber: String,
    val pin: String,
    val availableValue: Double,
)

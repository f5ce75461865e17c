package com.solrivan.services.store.giftcard.model

/**
 * Gift card config.
 * mockCardValue: optional card value, null by default.
 */
data class GiftCardConfig(
    val enabled: Boolean,
    val mockCardValue: Double? = null,
)

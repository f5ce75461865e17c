/*
 * Bundles gift card number and PIN with basket GUID and billing scheme id.
 */
package com.solrivan.services.store.giftcard.model

data class ApplyGiftCardParams(
    val cardNumber: String,
    val pin: String,
    val basketGuid: String,
    val billingSchemeId: String,
)

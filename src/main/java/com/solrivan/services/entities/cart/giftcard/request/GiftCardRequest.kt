/*
 * Serializable payload pairing a gift card number and PIN with a basket GUID and billing scheme.
 */
package com.solrivan.services.entities.cart.giftcard.request

import kotlinx.serialization.Serializable

@Serializable
data class GiftCardRequest(
    val cardNumber: Long,
    val pin: Int,
    val basketGuid: String,
    val billingSchemeId: Int
)

/*
 * Carries one payment method's billing, card and gift-card fields as a kotlinx-serializable value,
 * with card and gift-card details nullable.
 */
package com.solrivan.services.entities.cart.submit

import kotlinx.serialization.Serializable

/**
 * cvv, token, lastFour and cardType are var, so they can be reassigned after construction.
 */
@Serializable
data class PaymentMethodDto(
    val billingMethod: String,
    val billingSchemeId: String,
    val cardNumber: String?,
    val expiryYear: Int?,
    val expiryMonth: Int?,
    val zip: String?,
    val giftCardNumber: String?,
    val giftCardPin: String?,
    var cvv: String?,
    var token: String?,
    var lastFour: String?,
    var cardType: String?
)

/*
 * Decodes a gift card result whose capitalized JSON keys map onto Kotlin property names.
 */
package com.solrivan.services.entities.cart.giftcard.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all four keys must be present; only Message may be null.
 */
@Serializable
data class GiftCardDetailsDto(@SerialName("Balance") val balance: Double, @SerialName("Message")  val message: String?, @SerialName("Success") val success: Boolean, @SerialName("SupportsTip") val supportsTip: Boolean)

/*
 * Immutable data holder that pairs a Double balance with a message string and a success flag.
 */
package com.solrivan.app.Utils.Network.Responses

data class GiftCardBalanceResponse(
    val balance: Double,
    val message: String,
    val success: Boolean
)

/*
 * Row shape with a gift card's number, PIN and available value.
 */
package com.solrivan.services.database

data class GiftCardTable(
    val cardNumber: String,
    val pin: String,
    val availableValue: Double
)

/*
 * Holds a card token with its type, suffix, BIN and expiry.
 */
package com.solrivan.app.Models

class CreditCard(
    val token: String,
    val type: String,
    val CardSuffix: String,
    val CardBin: String,
    val ExpiryDate: String,
) {
}

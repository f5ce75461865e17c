/*
 * Immutable holder pairing a CVV token with its hmac; referenceNumber may be null.
 */
package com.solrivan.services.model.tokenex

data class CvvToken(
    val token: String,
    val hmac: String,
    val referenceNumber: String?
)

/*
 * Pairs a client id with its secret, as getLoyaltyClientAuth returns.
 */
package com.solrivan.services.config

data class ClientAuth(
    val clientId: String,
    val clientSecret: String
)

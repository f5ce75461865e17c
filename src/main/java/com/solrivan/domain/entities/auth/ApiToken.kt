/*
 * Bundles an access token with its header, scheme and expiry.
 */
package com.solrivan.domain.entities.auth

import java.util.Date

data class ApiToken(
    val accessToken: String,
    val authorizationHeader: String,
    val authenticationScheme: String,
    val expiresOn: Date
)

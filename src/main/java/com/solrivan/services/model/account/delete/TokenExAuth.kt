/*
 * Holds an auth key, token scheme and timestamp together as plain strings; unlike the response
 * types, it is not marked serializable.
 */
package com.solrivan.services.model.account.delete

public data class TokenExAuth(
    val authKey: String,
    val tokenScheme: String,
    val timestamp: String,
)

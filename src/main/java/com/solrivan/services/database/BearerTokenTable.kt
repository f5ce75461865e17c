/*
 * Holds one bearer token row, with its id and a token that may be null.
 */
package com.solrivan.services.database

data class BearerTokenTable(
    val id: Long,
    val bearer_token: String?,
)

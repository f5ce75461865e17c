/*
 * Keeps the bearer token in a table and reads it once, or as a flow that emits again when the
 * table changes.
 */
package com.solrivan.services.database

import app.cash.sqldelight.coroutines.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BearerTokenDbImpl(database: CbDatabase) : BearerTokenDb {

    private val query = database.bearerTokenTableQueries

    /**
     * The delete and insert run in one transaction, so this method leaves exactly one row; a null
     * token still inserts a row holding null.
     */
    override fun setToken(token: String?) =
        query.transaction {
            query.deleteToken()
            query.setToken(token)
        }

    override suspend fun getToken(): String? =
        query.getToken().executeAsOneOrNull()?.bearer_token

    fun observeToken(): Flow<String?> =
        query.getToken().asFlow().map { tokenQuery ->
            tokenQuery.executeAsOneOrNull()?.bearer_token
        }
}

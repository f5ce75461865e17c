package com.solrivan.services.ktor

/**
 * A simple interface to get the current bearer auth token.
 */
interface BearerTokenProvider {

    /**
     * Get the current bearer token.
     */
    suspend fun getToken(): String?
}

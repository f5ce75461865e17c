package com.solrivan.services.ktor

/**
 * Adds a setter for the token that getToken returns.
 */
interface BearerTokenStore : BearerTokenProvider {

    /**
     * Set the current bearer token.
     */
    fun setToken(token: String?)
}

/*
 * Supplies the bearer token for HTTP requests by asking the MSAL wrapper for a token on every
 * call, and returns null when no result comes back.
 */
package com.solrivan.data.remote.authenticator

import com.solrivan.services.ktor.BearerTokenProvider
import timber.log.Timber

class MsalBearerTokenProvider(private val msalWrapper: MsalWrapper) : BearerTokenProvider {

    override suspend fun getToken(): String? {
        Timber.v("getting bearer token")
        val result = msalWrapper.acquireToken()
        return result?.accessToken
    }
}

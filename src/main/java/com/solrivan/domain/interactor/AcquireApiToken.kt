/*
 * Asks the authenticator to acquire a token, and Params is empty and only fits the interactor
 * signature.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.domain.entities.Authenticator

class AcquireApiToken(private val authenticator: Authenticator) : Interactor<AcquireApiToken.Params>() {

    class Params

    override suspend fun doWork(params: Params) {
        authenticator.acquireToken()
    }
}

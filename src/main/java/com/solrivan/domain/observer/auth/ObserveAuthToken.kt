/*
 * Turns the authenticator's authentication-state stream into a stream of access tokens, emitting
 * null whenever a state has no API token.
 */
package com.solrivan.domain.observer.auth

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.Authenticator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveAuthToken(
    private val authenticator: Authenticator
) : SubjectInteractor<Unit, String?>() {
    override fun createObservable(params: Unit): Flow<String?> {
        val authState = authenticator.observeAuthenticationState()

        return authState.map { it.apiToken?.accessToken }
    }
}

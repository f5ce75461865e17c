/*
 * Passes the authenticator's authentication-state stream through unchanged as a parameterless
 * interactor; the Unit params are ignored.
 */
package com.solrivan.domain.observer.auth

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.entities.auth.AuthenticationState
import kotlinx.coroutines.flow.Flow

class ObserveAuthState(
    private val authenticator: Authenticator
) : SubjectInteractor<Unit, AuthenticationState>() {
    override fun createObservable(params: Unit): Flow<AuthenticationState> = authenticator.observeAuthenticationState()
}

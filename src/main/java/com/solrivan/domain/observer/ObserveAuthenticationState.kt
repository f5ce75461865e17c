/*
 * Exposes the auth repository's authentication state flow as a subject interactor with Unit
 * params. It returns the repository's flow unchanged, with no mapping or dispatcher switch.
 */
package com.solrivan.domain.observer

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.domain.repository.AuthRepository

import kotlinx.coroutines.flow.Flow

class ObserveAuthenticationState(
    private val authRepository: AuthRepository
): SubjectInteractor<Unit, AuthenticationState>() {
    override fun createObservable(params: Unit): Flow<AuthenticationState> {
        return authRepository.observeAuthenticationState()
    }
}

/*
 * Holds the authentication state in memory in a state flow that starts from a default state. Each
 * update applies a caller-supplied function to the current value and pushes the result to
 * observers.
 */
package com.solrivan.data.remote.authenticator

import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.domain.store.AuthenticationStateStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class AuthenticationStateStoreImpl : AuthenticationStateStore {
    private val store = MutableStateFlow(AuthenticationState())

    override fun getState() = store.value

    override fun observe(): Flow<AuthenticationState> = store

    /**
     * Returns the new state so callers can use it without reading the store again.
     */
    override suspend fun setState(block: (AuthenticationState) -> AuthenticationState): AuthenticationState {
        val next = block(getState())
        store.emit(next)
        return next
    }

    override fun clearState() {
        // tryEmit on a MutableStateFlow always succeeds, so clearing can stay non-suspending.
        store.tryEmit(AuthenticationState())
    }
}

package com.solrivan.domain.store

import com.solrivan.domain.entities.auth.AuthenticationState
import kotlinx.coroutines.flow.Flow

/**
 * A data store for auth-related state.
 */
interface AuthenticationStateStore {
    /** Flow of the current state of [AuthenticationState]. */
    fun observe(): Flow<AuthenticationState>

    /** Updates the current state of [AuthenticationState] using a transform. */
    suspend fun setState(block: (AuthenticationState) -> AuthenticationState): AuthenticationState

    /** Clears the store of all its state. */
    fun clearState()

    /** Accesses the current state of [AuthenticationState] */
    fun getState(): AuthenticationState

}

/*
 * Declares the sign-in contract. Callers observe AuthenticationState as a Flow, and the suspend
 * operations return or change that state. The interactive operations receive the Activity through
 * a WeakReference, which does not keep the Activity from being garbage collected.
 */
package com.solrivan.domain.entities

import android.app.Activity
import com.solrivan.domain.entities.auth.AuthenticationState
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

interface Authenticator {
    fun observeAuthenticationState(): Flow<AuthenticationState>
    suspend fun signinSignup(
        weakActivity: WeakReference<Activity>,
        loginHint: String?,
    ): AuthenticationState
    suspend fun logout()
    suspend fun acquireToken(): AuthenticationState
    suspend fun refreshToken(): AuthenticationState
    /**
     * Loads the signed-in account from the token cache, if there is one.
     */
    suspend fun loadAccount(): AuthenticationState
    suspend fun openAccount(weakActivity: WeakReference<Activity>)
    suspend fun setupMFA(weakActivity: WeakReference<Activity>)
    /**
     * Like signinSignup, this returns the resulting state, whereas openAccount and setupMFA return
     * nothing.
     */
    suspend fun resetPassword(
        weakActivity: WeakReference<Activity>,
        loginHint: String?,
    ): AuthenticationState
}

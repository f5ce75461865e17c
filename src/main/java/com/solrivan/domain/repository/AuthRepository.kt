/*
 * Declares the authentication operations a data layer provides: getting and refreshing tokens,
 * loading the account, activity-driven interactive flows, sign-out, and a stream of authentication
 * state.
 */
package com.solrivan.domain.repository

import android.app.Activity
import com.solrivan.domain.entities.auth.AuthenticationState
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    suspend fun acquireToken(): AuthenticationState?
    fun observeAuthenticationState(): Flow<AuthenticationState>
    /**
     * Activities arrive as weak references, so an implementation may find the activity already
     * collected.
     */
    suspend fun resetPassword(weakActivity: WeakReference<Activity>, loginHint: String?)
    suspend fun setupMFA(weakActivity: WeakReference<Activity>)
    suspend fun refreshToken()
    suspend fun loadAccount()
    suspend fun signinSignup(weakActivity: WeakReference<Activity>, loginHint: String?)
    suspend fun openAccount(weakActivity: WeakReference<Activity>)
    suspend fun signout()
}

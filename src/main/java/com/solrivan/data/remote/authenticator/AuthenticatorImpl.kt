/*
 * Runs MSAL sign-in, password reset, token acquisition and account screens through the wrapper,
 * and records each outcome in the shared authentication state store, which observers follow as a
 * flow. Most operations go through updateStoreState. It first flags loading, then awaits the
 * wrapper call, and then writes the token and account from the result back into the store. A null
 * result clears both the token and the account. Logout signs out first and then resets the store
 * to its default state. MFA setup does not touch the store.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.domain.store.AuthenticationStateStore
import com.microsoft.identity.client.IAuthenticationResult
import kotlinx.coroutines.flow.Flow
import java.lang.ref.WeakReference

class AuthenticatorImpl(
    private val wrapper: MsalWrapper,
    private val store: AuthenticationStateStore,
    private val dispatchers: CoroutineDispatchers,
) : Authenticator {
    override suspend fun acquireToken() =
        updateStoreState {
            wrapper.acquireToken()
        }

    override suspend fun resetPassword(
        weakActivity: WeakReference<Activity>,
        loginHint: String?,
    ) = updateStoreState {
        wrapper.resetPassword(weakActivity, loginHint)
    }

    override suspend fun signinSignup(
        weakActivity: WeakReference<Activity>,
        loginHint: String?,
    ) = updateStoreState {
        wrapper.signInSignUp(weakActivity, loginHint)
    }

    /**
     * Makes the same wrapper call as acquireToken.
     */
    override suspend fun refreshToken() =
        updateStoreState {
            wrapper.acquireToken()
        }

    /**
     * The cached account comes back with a silently acquired token.
     */
    override suspend fun loadAccount() =
        updateStoreState {
            wrapper.acquireToken()
        }

    override suspend fun logout() {
        wrapper.signout()
        store.clearState()
    }

    override suspend fun openAccount(weakActivity: WeakReference<Activity>) {
        // The updated state is discarded here, but observers still receive it through the store.
        updateStoreState { wrapper.openAccountDetail(weakActivity) }
    }

    override fun observeAuthenticationState(): Flow<AuthenticationState> = store.observe()

    // Marks the state as loading, runs the MSAL call, then stores its token and account.
    private suspend fun updateStoreState(block: suspend () -> IAuthenticationResult?): AuthenticationState {
        // The loading flag is published before the wrapper call, so observers can see progress
        // while it runs.
        store.setState { it.copy(isLoading = true) }
        val result = block()
        val token = result?.let { it.toApiToken() }
        // The returned state is the one just stored, with isLoading false again.
        return store.setState {
            it.copy(
                isLoading = false,
                apiToken = token,
                account = result?.account?.toAccount(),
            )
        }
    }

    override suspend fun setupMFA(weakActivity: WeakReference<Activity>) {
        wrapper.setupMFA(weakActivity)
    }
}

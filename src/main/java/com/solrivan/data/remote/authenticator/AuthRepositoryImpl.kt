/*
 * Forwards authentication calls to an Authenticator and returns its results unchanged. Only
 * signinSignup does more: after the sign-in flow returns, if the resulting state carries an
 * account, it logs a login event with the account's subscription id. It then associates the
 * account's email with the Salesforce repository. Activities are passed through as weak
 * references, which do not keep them from being garbage collected.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity

import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.entities.auth.AuthenticationState
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.AuthRepository
import com.solrivan.domain.repository.SalesforceRepository

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.Flow

class AuthRepositoryImpl(
    private val authenticator: Authenticator,
    private val analytics: AnalyticsRepository,
    private val salesforceRepository: SalesforceRepository
) : AuthRepository {
    override suspend fun acquireToken(): AuthenticationState {
        return authenticator.acquireToken()
    }

    override suspend fun signinSignup(weakActivity: WeakReference<Activity>, loginHint: String?) {
        val state = authenticator.signinSignup(weakActivity, loginHint)

        // With a null account, nothing is logged or associated.
        state.account?.let { account ->
            analytics.logLogIn(account.subscriptionId)
            // Runs after the analytics call, so an exception thrown by logLogIn skips it.
            salesforceRepository.associateEmail(account.email)
        }
    }

    override suspend fun resetPassword(weakActivity: WeakReference<Activity>, loginHint: String?) {
        authenticator.resetPassword(weakActivity, loginHint)
    }

    override suspend fun signout() {
        authenticator.logout()
    }

    override suspend fun refreshToken() {
        authenticator.refreshToken()
    }

    override suspend fun loadAccount() {
        authenticator.loadAccount()
    }

    override suspend fun openAccount(weakActivity: WeakReference<Activity>) {
        authenticator.openAccount(weakActivity)
    }

    override fun observeAuthenticationState(): Flow<AuthenticationState> {
        return authenticator.observeAuthenticationState()
    }

    override suspend fun setupMFA(weakActivity: WeakReference<Activity>) {
        authenticator.setupMFA(weakActivity)
    }

}

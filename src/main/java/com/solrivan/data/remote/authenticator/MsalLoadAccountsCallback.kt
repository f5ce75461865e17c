/*
 * Adapts MSAL's account-loading callback to a coroutine continuation, which loadAccount awaits to
 * receive the list of accounts MSAL reports.
 */
package com.solrivan.data.remote.authenticator

import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MsalLoadAccountsCallback(
    private val continuation: CancellableContinuation<List<IAccount>?>
) : IPublicClientApplication.LoadAccountsCallback {
    override fun onTaskCompleted(result: List<IAccount>) {
        MsalWrapper.logger.d { "loadAccount onTaskCompleted, result: $result" }
        // The list is passed through unchanged, so callers can tell an empty result apart from the
        // null that means failure.
        continuation.resume(result)
    }

    override fun onError(exception: MsalException) {
        MsalWrapper.logger.e(exception) { "loadAccount Failed" }
        // Failures resume with null instead of throwing
        continuation.resume(null)
    }
}

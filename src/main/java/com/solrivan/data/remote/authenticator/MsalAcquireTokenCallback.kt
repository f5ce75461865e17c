/*
 * Adapts MSAL's silent token callback to a coroutine continuation. Both outcomes are wrapped in a
 * Result, so the waiting coroutine resumes normally instead of having an exception thrown into it.
 */
package com.solrivan.data.remote.authenticator

import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MsalAcquireTokenCallback(
    private val continuation: CancellableContinuation<Result<IAuthenticationResult?>>
) : SilentAuthenticationCallback {
    /**
     * The result is passed through as a successful Result.
     */
    override fun onSuccess(authenticationResult: IAuthenticationResult) {
        MsalWrapper.logger.d { "acquireToken onSuccess" }
        continuation.resume(Result.success(authenticationResult))
    }

    override fun onError(exception: MsalException) {
        MsalWrapper.logger.e(exception) { "acquireToken failed: ${exception.errorCode}" }
        // The error is wrapped as Result.failure rather than rethrown, so callers must check the
        // Result to tell a failed acquisition from a success.
        continuation.resume(Result.failure(exception))
    }
}

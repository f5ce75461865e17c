/*
 * Starts MSAL's interactive sign-in or sign-up flow with the configured scopes and suspends until
 * MsalAuthenticationCallback resumes it with a Result. No authority is set, so the application's
 * own authority applies, and Prompt.LOGIN asks for credentials, unlike the WHEN_REQUIRED prompt of
 * the password-reset flow.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun signInSignUpForResult(
    application: IMultipleAccountPublicClientApplication,
    weakActivity: WeakReference<Activity>,
    loginHint: String?,
    wrapper: MsalWrapper
): Result<IAuthenticationResult?> = suspendCancellableCoroutine {
    MsalWrapper.logger.d { "signInSignUpForResult start, loginHint: $loginHint" }
    // A cleared weak reference resumes immediately with an IllegalStateException failure, so the
    // caller gets a Result rather than waiting on a callback that never runs.
    weakActivity.get()?.let { localActivity ->
        application.acquireToken(
            wrapper.optionalHint(
                builder = AcquireTokenParameters.Builder()
                    .startAuthorizationFromActivity(localActivity)
                    .withCallback(MsalWrapper.MsalAuthenticationCallback(it, "signInSignUpForResult"))
                    .withScopes(wrapper.configData.scopes)
                    .withPrompt(Prompt.LOGIN),
                loginHint = loginHint
            ).build()
        )
    } ?: it.resume(Result.failure(IllegalStateException("Activity is no longer available")))
}

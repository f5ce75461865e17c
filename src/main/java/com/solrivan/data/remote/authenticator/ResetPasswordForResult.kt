/*
 * Starts MSAL's interactive password-reset flow against the configured forgot-password authority
 * and suspends until the shared MsalAuthenticationCallback resumes it with a Result. The activity
 * is held only weakly, so an activity that is already gone produces a failure Result instead of
 * starting the flow.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import java.lang.ref.WeakReference
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun resetPasswordForResult(
    application: IMultipleAccountPublicClientApplication,
    weakActivity: WeakReference<Activity>,
    loginHint: String?,
    wrapper: MsalWrapper
): Result<IAuthenticationResult?> {
    MsalWrapper.logger.d { "resetPasswordForResult start" }
    return suspendCancellableCoroutine {
        // Resolving the weak reference once keeps localActivity strongly reachable while the
        // request is built. If it is cleared, the elvis branch resumes at once, so the coroutine
        // is not left waiting.
        weakActivity.get()?.let { localActivity ->
            application.acquireToken(
                wrapper.optionalHint(
                    builder = AcquireTokenParameters.Builder().startAuthorizationFromActivity(localActivity)
                        .withCallback(MsalWrapper.MsalAuthenticationCallback(it, "resetPasswordForResult"))
                        .withScopes(wrapper.configData.scopes)
                        .fromAuthority(wrapper.configData.forgotPasswordAuthority)
                        .withPrompt(Prompt.WHEN_REQUIRED),
                    loginHint = loginHint
                ).build()
            )
        } ?: it.resume(Result.failure(IllegalStateException("Activity is no longer available")))
    }
}

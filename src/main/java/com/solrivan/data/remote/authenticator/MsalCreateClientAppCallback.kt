/*
 * Adapts MSAL's multiple-account application creation listener to a coroutine continuation.
 * Creation resumes with the new application, while a failure resumes the waiting coroutine by
 * throwing the MsalException.
 */
package com.solrivan.data.remote.authenticator

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MsalCreateClientAppCallback(
    private val continuation: CancellableContinuation<IMultipleAccountPublicClientApplication>
) : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    override fun onCreated(application: IMultipleAccountPublicClientApplication) {
        continuation.resume(application)
    }

    override fun onError(exception: MsalException) {
        // Unlike the token and account-loading callbacks in this package, errors here reach the
        // caller as thrown exceptions, not wrapped values.
        continuation.resumeWithException(exception)
    }
}

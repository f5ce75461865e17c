// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

import com.microsoft.identity.client.exception.MsalException

interface IPublicClientApplication {
    fun acquireToken(parameters: AcquireTokenParameters)

    fun acquireTokenSilentAsync(parameters: AcquireTokenSilentParameters)

    interface IMultipleAccountApplicationCreatedListener {
        fun onCreated(application: IMultipleAccountPublicClientApplication)
        fun onError(exception: MsalException)
    }

    interface LoadAccountsCallback {
        fun onTaskCompleted(result: List<IAccount>)
        fun onError(exception: MsalException)
    }
}

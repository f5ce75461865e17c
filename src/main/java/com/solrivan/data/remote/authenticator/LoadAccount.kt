/*
 * Turns MSAL's callback-based account lookup into a suspend call that returns the account list, or
 * null on failure, through MsalLoadAccountsCallback.
 */
package com.solrivan.data.remote.authenticator

import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun loadAccount(
    application: IMultipleAccountPublicClientApplication
): List<IAccount>? {
    MsalWrapper.logger.d { "loadAccount start" }
    return suspendCancellableCoroutine {
        application.getAccounts(MsalLoadAccountsCallback(it))
    }
}

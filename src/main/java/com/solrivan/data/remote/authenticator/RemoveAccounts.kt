/*
 * Removes each given MSAL account in turn. If a removal throws, a crash-helper auth event and an
 * error log are recorded, and the loop moves on to the remaining accounts.
 */
package com.solrivan.data.remote.authenticator

import com.solrivan.core.CrashHelper
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication

suspend fun removeAccounts(
    accounts: List<IAccount>?,
    application: IMultipleAccountPublicClientApplication
) = accounts?.forEach {
    try {
        application.removeAccount(it)
    } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
        CrashHelper.logAuthEvent("msal_account_remove_failed", "error=${e::class.simpleName}")
        MsalWrapper.logger.e(e) { "Failed to remove MSAL account" }
    }
}

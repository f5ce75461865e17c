/*
 * Removes each account in the given list from the multiple-account MSAL application, logging each
 * one before removal; a null list does nothing.
 */
package com.solrivan.data.remote.authenticator

import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication

internal suspend fun removeSignedOutAccounts(
    accounts: List<IAccount>?,
    application: IMultipleAccountPublicClientApplication
) {
    accounts?.forEach {
        MsalWrapper.logger.v { "Removing account ${it.email} authority: ${it.authority}" }
        application.removeAccount(it)
    }
}

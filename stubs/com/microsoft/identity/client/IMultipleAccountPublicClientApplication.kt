// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

interface IMultipleAccountPublicClientApplication : IPublicClientApplication {
    /** The cached accounts (blocking). */
    val accounts: List<IAccount>

    fun getAccounts(callback: IPublicClientApplication.LoadAccountsCallback)

    /** Removes the account from the cache (blocking); true when it was there. */
    fun removeAccount(account: IAccount?): Boolean
}

// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

class AcquireTokenSilentParameters private constructor(
    val callback: SilentAuthenticationCallback,
    val scopes: List<String>,
    val authority: String?,
    val account: IAccount,
) {
    class Builder {
        private var callback: SilentAuthenticationCallback? = null
        private var scopes: List<String> = emptyList()
        private var authority: String? = null
        private var account: IAccount? = null

        fun withCallback(callback: SilentAuthenticationCallback) = apply { this.callback = callback }
        fun withScopes(scopes: List<String>) = apply { this.scopes = scopes }
        fun fromAuthority(authority: String) = apply { this.authority = authority }
        fun forAccount(account: IAccount) = apply { this.account = account }

        /**
         * Throws IllegalArgumentException at build when the callback or account is missing; MSAL
         * checks these in the silent acquire call instead.
         */
        fun build() = AcquireTokenSilentParameters(
            callback = requireNotNull(callback) { "A silent request needs a callback" },
            scopes = scopes,
            authority = authority,
            account = requireNotNull(account) { "A silent request needs an account" },
        )
    }
}

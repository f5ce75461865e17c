// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

import android.app.Activity

class AcquireTokenParameters private constructor(
    val activity: Activity,
    val callback: AuthenticationCallback,
    val scopes: List<String>,
    val authority: String?,
    val loginHint: String?,
    val account: IAccount?,
    val prompt: Prompt?,
) {
    class Builder {
        private var activity: Activity? = null
        private var callback: AuthenticationCallback? = null
        private var scopes: List<String> = emptyList()
        private var authority: String? = null
        private var loginHint: String? = null
        private var account: IAccount? = null
        private var prompt: Prompt? = null

        fun startAuthorizationFromActivity(activity: Activity) = apply { this.activity = activity }
        fun withCallback(callback: AuthenticationCallback) = apply { this.callback = callback }
        fun withScopes(scopes: List<String>) = apply { this.scopes = scopes }
        fun fromAuthority(authority: String) = apply { this.authority = authority }
        fun withLoginHint(loginHint: String) = apply { this.loginHint = loginHint }
        fun forAccount(account: IAccount) = apply { this.account = account }
        fun withPrompt(prompt: Prompt) = apply { this.prompt = prompt }

        /**
         * Throws IllegalArgumentException at build when the activity or callback is missing;
         * MSAL's builder does no such check and leaves it to the acquireToken call.
         */
        fun build() = AcquireTokenParameters(
            activity = requireNotNull(activity) { "An interactive request needs an Activity" },
            callback = requireNotNull(callback) { "An interactive request needs a callback" },
            scopes = scopes,
            authority = authority,
            loginHint = loginHint,
            account = account,
            prompt = prompt,
        )
    }
}

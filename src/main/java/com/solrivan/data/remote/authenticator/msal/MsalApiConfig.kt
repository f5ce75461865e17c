/*
 * Describes an authentication setup serialized with snake_case keys, and maps MsalConfigData into
 * it. from copies the client id and derived redirect URI, fixes broker registration to true,
 * account mode to MULTIPLE and the user agent to WEBVIEW, and builds the B2C authority list.
 */
package com.solrivan.data.remote.authenticator.msal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MsalApiConfig(
    @SerialName("client_id")
    val clientId: String,
    @SerialName("broker_redirect_uri_registered")
    val brokerRedirectUriRegistered: Boolean,
    @SerialName("redirect_uri")
    val redirectUri: String,
    @SerialName("account_mode")
    val accountMode: String,
    @SerialName("authorization_user_agent")
    val authorizationUserAgent: String,
    val authorities: List<MsalApiAuthority>
) {
    companion object {
        /**
         * Authorities stay in the order sign-in/sign-up, account, forgot password; only the first
         * passes true as its second argument, and setupMFAAuthority is left out.
         */
        internal fun from(data: MsalConfigData): MsalApiConfig {
            return MsalApiConfig(
                clientId = data.clientId,
                brokerRedirectUriRegistered = true,
                redirectUri = data.redirectUri,
                accountMode = "MULTIPLE",
                authorizationUserAgent = "WEBVIEW",
                authorities = listOf(
                    MsalApiAuthority(data.signInSignUpAuthority, true, "B2C"),
                    MsalApiAuthority(data.accountAuthority, type = "B2C"),
                    MsalApiAuthority(data.forgotPasswordAuthority, type = "B2C"),
                )
            )
        }
    }
}

/*
 * Holds client, tenant and policy settings and derives the redirect URI and per-policy authority
 * URLs, recomputed on every read.
 */
package com.solrivan.data.remote.authenticator.msal

data class MsalConfigData(
    val clientId: String,
    val scopes: List<String>,
    val tenant: String,
    val authority: String,
    val appPackage: String,
    val redirectToken: String,
    val signInSignUpPolicy: String,
    val accountPolicy: String,
    val forgotPasswordPolicy: String,
    val setupMFAPolicy: String,
) {
    val redirectUri get() = "msauth://$appPackage/$redirectToken"
    val signInSignUpAuthority get() = "https://$tenant/tfp/$authority/$signInSignUpPolicy/"
    val accountAuthority get() = "https://$tenant/tfp/$authority/$accountPolicy/"
    val forgotPasswordAuthority get() = "https://$tenant/tfp/$authority/$forgotPasswordPolicy/"
    val setupMFAAuthority get() = "https://$tenant/tfp/$authority/$setupMFAPolicy/"
}

// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

import java.util.Date

interface IAuthenticationResult {
    val accessToken: String
    val authorizationHeader: String
    val authenticationScheme: String
    val expiresOn: Date
    val account: IAccount
}

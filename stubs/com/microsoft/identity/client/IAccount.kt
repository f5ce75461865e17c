// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

interface IAccount {
    val id: String
    val username: String
    val idToken: String?
    val claims: Map<String, *>?
    val authority: String?
}

// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client.exception

open class MsalException(val errorCode: String, message: String? = null) : Exception(message)

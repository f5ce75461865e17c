// Stand-in for the MSAL sign-in SDK (not on the class path); see PublicClientApplication.kt.
package com.microsoft.identity.client

enum class Prompt { WHEN_REQUIRED, LOGIN }

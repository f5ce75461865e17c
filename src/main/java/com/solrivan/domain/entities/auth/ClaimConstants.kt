/*
 * Names claim keys; Account looks up several of them in its claims map.
 */
package com.solrivan.domain.entities.auth

object ClaimConstants {
    const val EMAIL = "email"
    const val EMAILS = "emails"
    const val GIVEN_NAME = "given_name"
    const val SURNAME = "family_name"
    const val PHONE_NUMBER = "extension_MobilePhone"
    const val SUBSCRIPTION = "sub"
    const val SIGN_IN_NAME = "signInName"
}

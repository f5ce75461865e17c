/*
 * Holds account identity and derives profile strings from the claims map on every read, falling
 * back to an empty string when claims or the entry is null.
 */
package com.solrivan.domain.entities.auth

data class Account(
    val id: String,
    val email: String?,
    val idToken: String?,
    val username: String,
    val claims: Map<String, *>?
) {
    val givenName: String
        get() = claims?.get(ClaimConstants.GIVEN_NAME)?.let { it as? String } ?: ""

    val surname: String
        get() = claims?.get(ClaimConstants.SURNAME)?.let { it as? String } ?: ""

    val phoneNumber: String
        get() = claims?.get(ClaimConstants.PHONE_NUMBER)?.let { it as? String } ?: ""

    val subscriptionId: String
        get() = claims?.get(ClaimConstants.SUBSCRIPTION) as String? ?: ""

    /**
     * With both parts empty, this yields a single space.
     */
    val name: String
        get() = "$givenName $surname"
}

/*
 * Holds loading flag, token and account; email lazily mirrors the account's email.
 */
package com.solrivan.domain.entities.auth

data class AuthenticationState(
    val isLoading: Boolean = false,
    val apiToken: ApiToken? = null,
    val account: Account? = null
) {
    val email: String? by lazy {
        account?.email
    }
}

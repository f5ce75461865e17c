/*
 * Models the account lifecycle as a closed set of states; only Authorized carries a loyalty
 * account and refresh flag, and Failure carries the error.
 */
package com.solrivan.domain.entities.auth

import com.solrivan.services.model.loyalty.LoyaltyAccount

sealed interface AccountState {
    data object Initial: AccountState
    data object Authenticating: AccountState
    data object Authorizing: AccountState
    data object Unauthenticated: AccountState
    data object Unauthorized: AccountState
    data class Authorized(
        val loyaltyAccount: LoyaltyAccount,
        val isRefreshing: Boolean,
    ): AccountState
    data class Failure(val error: Throwable): AccountState
}

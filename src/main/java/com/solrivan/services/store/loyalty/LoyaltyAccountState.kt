/*
 * Models the loyalty account as a closed set of states, so a when over them can be exhaustive
 * without an else branch.
 */
package com.solrivan.services.store.loyalty

import com.solrivan.services.model.loyalty.LoyaltyAccount

sealed interface LoyaltyAccountState {
    data object Uninitialized : LoyaltyAccountState

    data object SignedOut : LoyaltyAccountState

    data class NotFound(
        val email: String
    ) : LoyaltyAccountState

    data class SignedIn(
        val account: LoyaltyAccount
    ) : LoyaltyAccountState

    data object SignInLoading : LoyaltyAccountState

    data object SignOutLoading : LoyaltyAccountState

    /**
     * oldAccount is nullable, so a refresh can run with no previously loaded account.
     */
    data class Refreshing(
        val oldAccount: LoyaltyAccount?
    ) : LoyaltyAccountState

    data class Failure(
        val error: Throwable
    ) : LoyaltyAccountState
}

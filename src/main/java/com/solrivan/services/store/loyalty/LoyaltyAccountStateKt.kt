/*
 * Extracts the account from SignedIn, or the previous account from Refreshing; every other state
 * yields null.
 */
package com.solrivan.services.store.loyalty

import com.solrivan.services.model.loyalty.LoyaltyAccount

val LoyaltyAccountState.currentAccount: LoyaltyAccount?
    get() = when (this) {
        is LoyaltyAccountState.SignedIn -> this.account
        is LoyaltyAccountState.Refreshing -> this.oldAccount
        else -> null
    }

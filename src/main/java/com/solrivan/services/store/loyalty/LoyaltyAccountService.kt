/*
 * Declares suspend operations on a loyalty account; each returns a CBResult holding a
 * LoyaltyAccountState, and accountState is inherited from LoyaltyAccountStateProvider.
 */
package com.solrivan.services.store.loyalty

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyAccountParams

interface LoyaltyAccountService : LoyaltyAccountStateProvider {
    /**
     * Unlike signIn, initialize accepts a null email.
     */
    suspend fun initialize(email: String?): CBResult<LoyaltyAccountState>
    suspend fun signIn(email: String): CBResult<LoyaltyAccountState>
    suspend fun signOut(): CBResult<LoyaltyAccountState>
    suspend fun refresh(): CBResult<LoyaltyAccountState>
    suspend fun createOrUpdateAccount(
        params: LoyaltyAccountParams
    ): CBResult<LoyaltyAccountState>
    suspend fun deleteAccount(): CBResult<LoyaltyAccountState>
}

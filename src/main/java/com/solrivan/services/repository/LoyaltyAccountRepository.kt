package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyAccountParams

/**
 * Account lifecycle operations, each wrapped in CBResult.
 */
interface LoyaltyAccountRepository {
    suspend fun sitecoreRegister(): CBResult<Unit>

    /**
     * Only create returns the account; update and delete return Unit, so callers must fetch again
     * to see new state.
     */
    suspend fun createAccount(params: LoyaltyAccountParams): CBResult<LoyaltyAccount>

    /**
     * externalCustomerId selects the existing account, and params supply its new values.
     */
    suspend fun updateAccount(
        params: LoyaltyAccountParams,
        externalCustomerId: String
    ): CBResult<Unit>

    suspend fun deleteLoyaltyAccount(
        externalCustomerId: String,
    ): CBResult<Unit>

    /**
     * Finds a loyalty account by email address.
     *
     * @param email The email address of the customer to search for
     * @return CBResult containing the [LoyaltyAccount] if found
     */
    suspend fun findAccountByEmail(email: String): CBResult<LoyaltyAccount>

}

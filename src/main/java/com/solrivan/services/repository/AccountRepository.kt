/*
 * Declares the account operations callers use, fetching a TokenExAuth token and deleting a user
 * account, each returned inside a CBResult.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.account.delete.AccountDeleteResponse
import com.solrivan.services.model.account.delete.TokenExAuth

interface AccountRepository {
    suspend fun getTokenExAuthToken(): CBResult<TokenExAuth>
    suspend fun deleteAccount(userId: String): CBResult<AccountDeleteResponse>

}

/*
 * Deletes the given user's account through the account repository and returns its response, or
 * null when getOrNull yields no value.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.account.delete.AccountDeleteResponse
import com.solrivan.services.repository.AccountRepository

class AccountDelete(private val accountRepo: AccountRepository) : ResultInteractor<AccountDelete.Params, AccountDeleteResponse?>() {

    data class Params(val userId: String)

    override suspend fun doWork(params: Params): AccountDeleteResponse? {
        return accountRepo.deleteAccount(params.userId).getOrNull()
    }
}

/*
 * An interactor with no inputs whose work is a single call that asks the auth repository to load
 * the account.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AuthRepository

class LoadAccount(
    private val authRepository: AuthRepository
) : Interactor<LoadAccount.Params>() {

    class Params()

    override suspend fun doWork(params: Params) {
        authRepository.loadAccount()
    }



}

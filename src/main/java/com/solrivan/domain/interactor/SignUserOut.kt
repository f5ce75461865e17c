/*
 * Calls the account repository's signout; its parameter type is Unit, so callers pass no data.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AccountRepository

class SignUserOut constructor(private val authRepository: AccountRepository) : Interactor<Unit>() {

    override suspend fun doWork(params: Unit) {
        authRepository.signout()
    }
}

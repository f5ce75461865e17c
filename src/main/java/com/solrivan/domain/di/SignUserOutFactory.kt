/*
 * Supplies Koin with a SignUserOut built around the account repository that the scope resolves,
 * creating a new one on each call.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.SignUserOut
import com.solrivan.domain.repository.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SignUserOutFactory : (Scope, ParametersHolder) -> SignUserOut {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SignUserOut(
        scope.get<AccountRepository>(),
    )
}

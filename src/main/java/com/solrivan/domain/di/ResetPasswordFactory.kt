/*
 * Koin factory that builds a new ResetPassword interactor around the AccountRepository resolved
 * from the calling scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.ResetPassword
import com.solrivan.domain.repository.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResetPasswordFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ResetPassword {
        val repository = scope.get<AccountRepository>()
        // The AccountRepository is passed under the constructor's parameter name authRepository.
        return ResetPassword(authRepository = repository)
    }
}

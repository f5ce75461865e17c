/*
 * Koin factory that builds a new SignUserInOrSignUp interactor around the AccountRepository
 * resolved from the calling scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.SignUserInOrSignUp
import com.solrivan.domain.repository.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SignUserInOrSignUpFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): SignUserInOrSignUp {
        val repository = scope.get<AccountRepository>()
        // As in ResetPasswordFactory, the AccountRepository is passed as authRepository.
        return SignUserInOrSignUp(authRepository = repository)
    }
}

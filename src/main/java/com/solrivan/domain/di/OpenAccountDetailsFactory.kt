/*
 * Creates an OpenAccountDetails on each call, backed by the AccountRepository that Koin resolves
 * from the calling scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.OpenAccountDetails
import com.solrivan.domain.repository.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.openAccountDetailsFactory(it: ParametersHolder): OpenAccountDetails {
    val repository = get<AccountRepository>()
    return OpenAccountDetails(repository)
}

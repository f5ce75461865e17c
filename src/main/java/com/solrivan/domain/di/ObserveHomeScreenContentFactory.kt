/*
 * Koin factory that assembles an ObserveHomeScreenContent from three scope dependencies: the
 * Android Context, the HomeRepository and CoroutineDispatchers, all passed by name.
 */
package com.solrivan.domain.di

import android.content.Context
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveHomeScreenContent
import com.solrivan.services.repository.HomeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveHomeScreenContentFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveHomeScreenContent {
        // Context must be registered in the Koin graph for this lookup to succeed, or Koin throws.
        val context = scope.get<Context>()
        val repository = scope.get<HomeRepository>()
        val coroutineDispatchers = scope.get<CoroutineDispatchers>()
        // The repository is passed under the constructor's parameter name homeRepo.
        return ObserveHomeScreenContent(
            context = context,
            homeRepo = repository,
            dispatchers = coroutineDispatchers
        )
    }
}

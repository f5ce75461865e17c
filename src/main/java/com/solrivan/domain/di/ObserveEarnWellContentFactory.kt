/*
 * Koin factory that builds an ObserveEarnWellContent from the scope's ContentRepository and
 * CoroutineDispatchers, resolving both inline during construction.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveEarnWellContentFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveEarnWellContent {
        // The arguments are positional, so they must stay in the constructor's parameter order:
        // repository first, dispatchers second.
        return ObserveEarnWellContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

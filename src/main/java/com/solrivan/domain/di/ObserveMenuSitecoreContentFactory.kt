/*
 * Koin factory that builds an ObserveMenuSitecoreContent from the scope's ContentRepository and
 * CoroutineDispatchers, resolved inline.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveMenuSitecoreContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveMenuSitecoreContentFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveMenuSitecoreContent {
        // The arguments are positional, so they must follow the constructor's order: content
        // repository first, dispatchers second.
        return ObserveMenuSitecoreContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

/*
 * Koin factory that builds an ObserveStoreDetailsData from the scope's ContentRepository and
 * CoroutineDispatchers, passing both by name to a new instance each call.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveStoreDetailsDataFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveStoreDetailsData {
        val contentRepository = scope.get<ContentRepository>()
        val coroutineDispatchers = scope.get<CoroutineDispatchers>()
        // Named arguments keep this call valid if the constructor's parameter order changes. A
        // renamed parameter would fail to compile here.
        return ObserveStoreDetailsData(
            contentRepository = contentRepository,
            dispatchers = coroutineDispatchers,
        )
    }
}

/*
 * Koin factory that builds an ObserveOrderFlowContent from the scope's ContentRepository and
 * CoroutineDispatchers.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveOrderFlowContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveOrderFlowContentFactory : (Scope, ParametersHolder) -> Any {
    /**
     * The declared return type stays Any, so direct callers of invoke must cast the result.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        // The arguments are positional: repository first, dispatchers second.
        return ObserveOrderFlowContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

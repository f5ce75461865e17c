/*
 * Koin factory for ObserveMaxTransactionEarnWellContent that pulls the content repository and
 * coroutine dispatchers from the scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionEarnWellContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveMaxTransactionEarnWellContentFactory : (Scope, ParametersHolder) -> ObserveMaxTransactionEarnWellContent {

    /**
     * The repository is resolved before the dispatchers, so a failure on the first lookup stops
     * construction before the second one runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveMaxTransactionEarnWellContent {
        return ObserveMaxTransactionEarnWellContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>(),
        )
    }
}

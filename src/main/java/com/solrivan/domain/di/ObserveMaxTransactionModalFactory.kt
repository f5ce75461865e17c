/*
 * Builds ObserveMaxTransactionModal for Koin from the scope's content repository and coroutine
 * dispatchers.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionModal
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveMaxTransactionModalFactory : (Scope, ParametersHolder) -> ObserveMaxTransactionModal {

    /**
     * A fresh modal observer is created on every call. Swapping the two arguments would not match
     * the constructor's positional parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveMaxTransactionModal {
        return ObserveMaxTransactionModal(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>(),
        )
    }
}

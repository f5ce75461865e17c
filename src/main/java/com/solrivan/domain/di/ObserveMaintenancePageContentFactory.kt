/*
 * Constructs ObserveMaintenancePageContent for Koin using the content repository and coroutine
 * dispatchers resolved from the supplied scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveMaintenancePageContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveMaintenancePageContentFactory : (Scope, ParametersHolder) -> ObserveMaintenancePageContent {

    /**
     * This uses a block body but does the same as the expression-bodied factories: it resolves two
     * dependencies, calls the constructor and returns the new object.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveMaintenancePageContent {
        return ObserveMaintenancePageContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>(),
        )
    }
}

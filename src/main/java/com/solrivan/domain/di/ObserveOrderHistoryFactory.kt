/*
 * Creates ObserveOrderHistory with an OrderRepository, a FeatureFlagRepository and dispatchers,
 * all resolved from the Koin scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveOrderHistory
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.repository.OrderRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveOrderHistoryFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // The three lookups run in argument order, and if any type has no definition in the scope
        // the lookup throws and nothing is built.
        return ObserveOrderHistory(
            scope.get<OrderRepository>(),
            scope.get<FeatureFlagRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

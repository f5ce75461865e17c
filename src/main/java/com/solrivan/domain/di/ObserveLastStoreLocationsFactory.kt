/*
 * Produces ObserveLastStoreLocations by combining the ObserveStoreLocations observer, a
 * LastLocationRepository and dispatchers, each looked up in the Koin scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLastStoreLocations
import com.solrivan.domain.observer.ObserveStoreLocations
import com.solrivan.domain.repository.LastLocationRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveLastStoreLocationsFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Argument order follows the constructor: store observer, then last-location repository,
        // then dispatchers, and params are not consulted.
        return ObserveLastStoreLocations(
            scope.get<ObserveStoreLocations>(),
            scope.get<LastLocationRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

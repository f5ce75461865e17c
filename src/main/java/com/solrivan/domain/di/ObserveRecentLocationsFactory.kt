package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveRecentLocations
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveRecentLocations] from the order repository,
 * feature flag repository and dispatchers resolved in the scope.
 */
class ObserveRecentLocationsFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each get() has an expected type from its constructor parameter, so this would not compile
     * with fewer parameters.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveRecentLocations(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}

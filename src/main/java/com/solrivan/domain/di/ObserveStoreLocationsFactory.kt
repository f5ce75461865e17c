package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveStoreLocations
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveStoreLocations] from the service-locations and
 * store-location-updates observers resolved in the scope.
 */
class ObserveStoreLocationsFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Both observers are resolved from the scope at creation time, so their own definitions must
     * resolve too.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveStoreLocations(
        scope.get(),
        scope.get(),
    )
}

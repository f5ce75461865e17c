package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveServiceLocations
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveServiceLocations] from the location repository
 * and dispatchers resolved in the scope.
 */
class ObserveServiceLocationsFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Resolution errors surface only when this definition is first requested, not when the module
     * loads.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveServiceLocations(
        scope.get(),
        scope.get(),
    )
}

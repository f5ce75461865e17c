package com.solrivan.domain.di

import com.solrivan.domain.observer.location.ObserveStoreGeofence
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveStoreGeofence] from the nearby-stores observer,
 * current-location observer and dispatchers resolved in the scope.
 */
class ObserveStoreGeofenceFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * All three dependencies come from this scope, so building this outside that scope fails to
     * resolve.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveStoreGeofence(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}

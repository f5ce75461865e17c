/*
 * Koin factory that resolves CoroutineDispatchers and a FeatureFlagRepository from the calling
 * scope and passes them by name into a new ObserveRemoteConfigMaintenanceMode on each invocation.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveRemoteConfigMaintenanceMode
import com.solrivan.domain.repository.FeatureFlagRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveRemoteConfigMaintenanceModeFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveRemoteConfigMaintenanceMode {
        val coroutineDispatchers = scope.get<CoroutineDispatchers>()
        // The local is named remoteConfigRepository, but it holds the scope's
        // FeatureFlagRepository. It is passed on as featureFlagRepository.
        val remoteConfigRepository = scope.get<FeatureFlagRepository>()
        return ObserveRemoteConfigMaintenanceMode(
            dispatchers = coroutineDispatchers,
            featureFlagRepository = remoteConfigRepository
        )
    }
}

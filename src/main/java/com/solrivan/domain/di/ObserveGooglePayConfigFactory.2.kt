package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveGooglePayConfig
import com.solrivan.domain.repository.RemoteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call builds a new ObserveGooglePayConfig, looking up dispatchers and RemoteConfigRepository
 * in the given scope; a missing definition throws.
 */
class ObserveGooglePayConfigFactory : (Scope, ParametersHolder) -> ObserveGooglePayConfig {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveGooglePayConfig = ObserveGooglePayConfig(
        scope.get<CoroutineDispatchers>(),
        scope.get<RemoteConfigRepository>(),
    )
}

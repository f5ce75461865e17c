/*
 * Koin factory that creates an ObserveGooglePayConfig from the scope's CoroutineDispatchers and
 * RemoteConfigRepository on every invocation.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveGooglePayConfig
import com.solrivan.domain.repository.RemoteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveGooglePayConfigFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveGooglePayConfig {
        val coroutineDispatchers = scope.get<CoroutineDispatchers>()
        // This is a positional call: dispatchers go first and the repository second, matching the
        // constructor's order. The repository is resolved inline.
        return ObserveGooglePayConfig(coroutineDispatchers, scope.get<RemoteConfigRepository>())
    }
}

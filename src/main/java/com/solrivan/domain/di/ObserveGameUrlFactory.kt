/*
 * Wires ObserveGameUrl from four scope lookups: the ObserveAuthToken observer, the environment
 * config repo, the remote config repository and dispatchers. Because ObserveAuthToken is itself
 * resolved from the scope rather than built here, a definition for it must exist in the scope
 * whenever this factory runs.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.auth.ObserveAuthToken
import com.solrivan.domain.observer.rewards.ObserveGameUrl
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.services.config.EnvironmentConfigRepo

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveGameUrlFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveGameUrl(
            scope.get<ObserveAuthToken>(),
            scope.get<EnvironmentConfigRepo>(),
            scope.get<RemoteConfigRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

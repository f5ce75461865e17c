/*
 * Produces ObserveForceUpdateRequired for Koin by resolving an Android Context, the coroutine
 * dispatchers and the remote config repository from the scope.
 */
package com.solrivan.domain.di

import android.content.Context
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveForceUpdateRequired
import com.solrivan.domain.repository.RemoteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveForceUpdateRequiredFactory : (Scope, ParametersHolder) -> ObserveForceUpdateRequired {

    /**
     * The scope must hold a Context binding. Without one, scope.get fails and no instance is
     * built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveForceUpdateRequired = ObserveForceUpdateRequired(
        scope.get<Context>(),
        scope.get<CoroutineDispatchers>(),
        scope.get<RemoteConfigRepository>(),
    )
}

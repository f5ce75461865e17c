/*
 * Koin factory that creates an ObserveGuestRelationsUrl from the scope's CoroutineDispatchers and
 * RemoteConfigRepository on every invocation.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveGuestRelationsUrl
import com.solrivan.domain.repository.RemoteConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveGuestRelationsUrlFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveGuestRelationsUrl {
        val coroutineDispatchers = scope.get<CoroutineDispatchers>()
        // This is a positional call: dispatchers first, then the inline-resolved repository.
        // Swapping the constructor's parameters would require swapping these arguments too.
        return ObserveGuestRelationsUrl(coroutineDispatchers, scope.get<RemoteConfigRepository>())
    }
}

/*
 * Creates ObserveZoneDate from dispatchers and the ServerSyncClock, both fetched from the Koin
 * scope, giving it the same clock type the order-dates factory uses rather than java.time.Clock.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveZoneDate
import com.solrivan.domain.util.ServerSyncClock

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveZoneDateFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveZoneDate(
            scope.get<CoroutineDispatchers>(),
            scope.get<ServerSyncClock>()
        )
    }
}

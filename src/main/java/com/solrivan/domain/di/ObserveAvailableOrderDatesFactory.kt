/*
 * Builds ObserveAvailableOrderDates from dispatchers, the app's ServerSyncClock and an Android
 * Context, each resolved from the Koin scope.
 */
package com.solrivan.domain.di

import android.content.Context

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveAvailableOrderDates
import com.solrivan.domain.util.ServerSyncClock

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveAvailableOrderDatesFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // This takes ServerSyncClock rather than a plain java.time.Clock, unlike the order-times
        // factory, and the Context is whatever the scope binds for that type.
        return ObserveAvailableOrderDates(
            scope.get<CoroutineDispatchers>(),
            scope.get<ServerSyncClock>(),
            scope.get<Context>()
        )
    }
}

/*
 * Builds ObserveStoreLocationUpdates from dispatchers, the GetStoreTodaysHours and
 * GetStoreDailyDisplayHours interactors and a java.time.Clock, all resolved from the Koin scope in
 * the constructor's order.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.GetStoreDailyDisplayHours
import com.solrivan.domain.interactor.GetStoreTodaysHours
import com.solrivan.domain.observer.ObserveStoreLocationUpdates

import java.time.Clock

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveStoreLocationUpdatesFactory : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Both hours interactors come from the scope, so their dependencies are set by their own
        // definitions.
        return ObserveStoreLocationUpdates(
            scope.get<CoroutineDispatchers>(),
            scope.get<GetStoreTodaysHours>(),
            scope.get<GetStoreDailyDisplayHours>(),
            scope.get<Clock>()
        )
    }
}

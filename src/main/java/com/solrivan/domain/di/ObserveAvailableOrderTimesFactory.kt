/*
 * Assembles ObserveAvailableOrderTimes from dispatchers, a java.time.Clock, the
 * GetCartUnavailableTimeSlots use case and a Context, all taken from the Koin scope in constructor
 * order.
 */
package com.solrivan.domain.di

import android.content.Context

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.GetCartUnavailableTimeSlots
import com.solrivan.domain.observer.ObserveAvailableOrderTimes

import java.time.Clock

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveAvailableOrderTimesFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // GetCartUnavailableTimeSlots is resolved from the scope rather than constructed here, so
        // its own dependencies come from its own definition.
        return ObserveAvailableOrderTimes(
            scope.get<CoroutineDispatchers>(),
            scope.get<Clock>(),
            scope.get<GetCartUnavailableTimeSlots>(),
            scope.get<Context>()
        )
    }
}

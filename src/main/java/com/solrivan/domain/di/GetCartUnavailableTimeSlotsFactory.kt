/*
 * Creates a GetCartUnavailableTimeSlots from a CartRepository and CoroutineDispatchers, both
 * looked up in the Koin scope passed to invoke.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.GetCartUnavailableTimeSlots
import com.solrivan.services.repository.CartRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetCartUnavailableTimeSlotsFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The params holder is ignored, and scope.get throws if either dependency has no definition in
     * the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return GetCartUnavailableTimeSlots(
            scope.get<CartRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

/*
 * Creates ObserveCartRewardPoints on top of the ShoppingCartStore and CoroutineDispatchers, both
 * fetched from the Koin scope, and uses nothing from the parameters holder.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveCartRewardPoints
import com.solrivan.services.store.shoppingcart.ShoppingCartStore

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared return type is Any, so the observer reaches callers untyped until cast.
 */
class ObserveCartRewardPointsFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveCartRewardPoints(
            scope.get<ShoppingCartStore>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

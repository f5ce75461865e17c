/*
 * Builds ObserveMenuProductsDetails from the MenuRepository and CoroutineDispatchers held by the
 * Koin scope, making a new observer on each invoke.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveMenuProductsDetails
import com.solrivan.services.repository.MenuRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveMenuProductsDetailsFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The same MenuRepository type is also consumed by the menu item and top-level category
     * factories.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveMenuProductsDetails(
            scope.get<MenuRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

/*
 * Koin factory that resolves a CartRepository and CoroutineDispatchers from the calling scope and
 * wires them into a new ObserveBillingSchemes each time it runs.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveBillingSchemes
import com.solrivan.services.repository.CartRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveBillingSchemesFactory : (Scope, ParametersHolder) -> Any {
    /**
     * The override narrows the return type from Any to ObserveBillingSchemes, so direct callers
     * get a typed result without casting.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveBillingSchemes {
        val repository = scope.get<CartRepository>()
        val coroutineDispatchers = scope.get<CoroutineDispatchers>()
        // Named arguments keep the wiring correct even if the constructor's parameters are
        // reordered.
        return ObserveBillingSchemes(
            cartRepository = repository,
            dispatchers = coroutineDispatchers,
        )
    }
}

/*
 * Koin uses this factory to build a DeleteCartPromoCode from the scope's ShoppingCartStore and
 * CoroutineDispatchers, with the same wiring as AddCartPromoCodeDefinition; the parameters go
 * unused.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.DeleteCartPromoCode
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteCartPromoCodeDefinition : Function2<Scope, ParametersHolder, DeleteCartPromoCode> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeleteCartPromoCode {
        // Each call builds a new instance, and resolution throws when a dependency is unbound.
        return DeleteCartPromoCode(
            scope.get<ShoppingCartStore>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

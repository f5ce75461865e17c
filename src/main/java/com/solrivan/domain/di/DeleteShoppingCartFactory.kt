/*
 * Supplies Koin with a DeleteShoppingCart built from the shopping cart store and coroutine
 * dispatchers found in the given scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.DeleteShoppingCart
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteShoppingCartFactory : (Scope, ParametersHolder) -> DeleteShoppingCart {
    /**
     * Arguments are resolved left to right, so a missing store binding fails before the
     * dispatchers are looked up.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DeleteShoppingCart(
        scope.get<ShoppingCartStore>(),
        scope.get<CoroutineDispatchers>(),
    )
}

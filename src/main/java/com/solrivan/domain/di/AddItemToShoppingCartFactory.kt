/*
 * Builds an AddItemToShoppingCart for Koin from the shopping cart store and coroutine dispatchers
 * that the calling scope resolves.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddItemToShoppingCartFactory : (Scope, ParametersHolder) -> AddItemToShoppingCart {
    /**
     * Each call constructs a new instance, and scope.get throws if either dependency has no
     * definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AddItemToShoppingCart(
        scope.get<ShoppingCartStore>(),
        scope.get<CoroutineDispatchers>(),
    )
}

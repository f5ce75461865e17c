/*
 * Koin uses this factory to build an AddCartPromoCode, passing it the ShoppingCartStore and
 * CoroutineDispatchers resolved from the given scope; the parameters are ignored.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.AddCartPromoCode
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddCartPromoCodeDefinition : Function2<Scope, ParametersHolder, AddCartPromoCode> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddCartPromoCode {
        // Each call constructs a new instance, and it fails if either dependency has no binding in
        // the scope.
        return AddCartPromoCode(
            scope.get<ShoppingCartStore>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}

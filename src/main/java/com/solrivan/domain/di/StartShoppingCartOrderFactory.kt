/*
 * Creates a StartShoppingCartOrder from the ShoppingCartStore and CoroutineDispatchers resolved in
 * the calling Koin scope; both types need Koin definitions, otherwise get throws.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.StartShoppingCartOrder
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.startShoppingCartOrderFactory(it: ParametersHolder): StartShoppingCartOrder {
    val store = get<ShoppingCartStore>()
    val dispatchers = get<CoroutineDispatchers>()
    return StartShoppingCartOrder(store, dispatchers)
}

/*
 * Builds a RemoveCartItem from the scope's ShoppingCartStore and CoroutineDispatchers; get throws
 * if either type has no Koin definition, so both must be registered first.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.RemoveCartItem
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.removeCartItemFactory(it: ParametersHolder): RemoveCartItem {
    val store = get<ShoppingCartStore>()
    val dispatchers = get<CoroutineDispatchers>()
    return RemoveCartItem(store, dispatchers)
}

/*
 * Creates an UpdateCartItem from the ShoppingCartStore and CoroutineDispatchers resolved in the
 * calling Koin scope; both need Koin definitions, otherwise get throws.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.UpdateCartItem
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.updateCartItemFactory(it: ParametersHolder): UpdateCartItem {
    val store = get<ShoppingCartStore>()
    val dispatchers = get<CoroutineDispatchers>()
    return UpdateCartItem(store, dispatchers)
}

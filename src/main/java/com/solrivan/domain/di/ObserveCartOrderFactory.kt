/*
 * Creates an ObserveCartOrder on each call, reading from the ShoppingCartStore that get resolves
 * from the calling Koin scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.observeCartOrderFactory(it: ParametersHolder): ObserveCartOrder {
    val store = get<ShoppingCartStore>()
    return ObserveCartOrder(store)
}

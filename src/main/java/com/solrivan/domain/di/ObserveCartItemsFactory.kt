/*
 * Creates an ObserveCartItems on each call, backed by the ShoppingCartStore that get resolves from
 * the calling Koin scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.cart.ObserveCartItems
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.observeCartItemsFactory(it: ParametersHolder): ObserveCartItems {
    val store = get<ShoppingCartStore>()
    return ObserveCartItems(store)
}

/*
 * Builds a new ObserveCartExtras on each call and wires it to the ShoppingCartStore that the
 * calling Koin scope resolves.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.cart.ObserveCartExtras
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.observeCartExtrasFactory(it: ParametersHolder): ObserveCartExtras {
    val store = get<ShoppingCartStore>()
    return ObserveCartExtras(store)
}

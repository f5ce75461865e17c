/*
 * Builds a new ObserveCartLocation on each call and hands it the ShoppingCartStore that the
 * calling Koin scope resolves.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.cart.ObserveCartLocation
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.observeCartLocationFactory(it: ParametersHolder): ObserveCartLocation {
    val store = get<ShoppingCartStore>()
    return ObserveCartLocation(store)
}

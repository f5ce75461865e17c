/*
 * Builds a new ObserveCartSummary on each call and wires it to the ShoppingCartStore that the
 * calling Koin scope resolves.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.observeCartSummaryFactory(it: ParametersHolder): ObserveCartSummary {
    val store = get<ShoppingCartStore>()
    return ObserveCartSummary(store)
}

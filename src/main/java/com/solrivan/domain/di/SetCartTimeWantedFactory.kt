/*
 * Builds a SetCartTimeWanted from the scope's ShoppingCartStore and CoroutineDispatchers; get
 * throws if either type lacks a Koin definition, so both must be registered.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.SetCartTimeWanted
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.setCartTimeWantedFactory(it: ParametersHolder): SetCartTimeWanted {
    val store = get<ShoppingCartStore>()
    val dispatchers = get<CoroutineDispatchers>()
    return SetCartTimeWanted(store, dispatchers)
}

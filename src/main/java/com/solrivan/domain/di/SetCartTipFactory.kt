/*
 * Creates a SetCartTip from the ShoppingCartStore and CoroutineDispatchers resolved in the calling
 * Koin scope; both need Koin definitions or get throws.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.SetCartTip
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.setCartTipFactory(it: ParametersHolder): SetCartTip {
    val store = get<ShoppingCartStore>()
    val dispatchers = get<CoroutineDispatchers>()
    return SetCartTip(store, dispatchers)
}

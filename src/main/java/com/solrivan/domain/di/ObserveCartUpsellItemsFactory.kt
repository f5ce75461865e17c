/*
 * Creates an ObserveCartUpsellItems on each call, backed by the ShoppingCartStore that get
 * resolves from the calling Koin scope definitions.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.cart.ObserveCartUpsellItems
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.observeCartUpsellItemsFactory(it: ParametersHolder): ObserveCartUpsellItems {
    val store = get<ShoppingCartStore>()
    return ObserveCartUpsellItems(store)
}

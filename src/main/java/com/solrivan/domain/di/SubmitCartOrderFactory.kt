/*
 * Builds a SubmitCartOrder from the ShoppingCartStore, FeatureFlagRepository and
 * CoroutineDispatchers resolved in the calling Koin scope, and passes them positionally in store,
 * repository, dispatchers order; all three need Koin definitions.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.SubmitCartOrder
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.submitCartOrderFactory(it: ParametersHolder): SubmitCartOrder {
    val store = get<ShoppingCartStore>()
    val repository = get<FeatureFlagRepository>()
    val dispatchers = get<CoroutineDispatchers>()
    return SubmitCartOrder(store, repository, dispatchers)
}

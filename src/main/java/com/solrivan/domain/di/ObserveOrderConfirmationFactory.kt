/*
 * Assembles an ObserveOrderConfirmation from five dependencies resolved in the calling Koin scope:
 * the cart store, a Clock, the loyalty account state observer, and the remote-config and
 * feature-flag repositories.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.time.Clock

fun Scope.observeOrderConfirmationFactory(it: ParametersHolder): ObserveOrderConfirmation {
    val store = get<ShoppingCartStore>()
    val clock = get<Clock>()
    val state = get<ObserveLoyaltyAccountState>()
    val remoteConfigRepository = get<RemoteConfigRepository>()
    val featureFlagRepository = get<FeatureFlagRepository>()
    // Arguments are positional, so this order must match the ObserveOrderConfirmation constructor
    // parameters exactly.
    return ObserveOrderConfirmation(store, clock, state, remoteConfigRepository, featureFlagRepository)
}

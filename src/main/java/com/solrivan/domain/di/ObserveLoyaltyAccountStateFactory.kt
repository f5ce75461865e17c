/*
 * Koin factory that builds a new ObserveLoyaltyAccountState around the LoyaltyAccountService
 * resolved from the calling scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveLoyaltyAccountStateFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveLoyaltyAccountState {
        // Koin throws here if no LoyaltyAccountService definition is reachable from this scope.
        val service = scope.get<LoyaltyAccountService>()
        return ObserveLoyaltyAccountState(loyaltyAccountService = service)
    }
}

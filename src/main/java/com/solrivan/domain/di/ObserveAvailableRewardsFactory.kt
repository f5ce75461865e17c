/*
 * Creates ObserveAvailableRewards for Koin and wires it to the loyalty account state observer and
 * the coroutine dispatchers resolved from the scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveAvailableRewardsFactory : (Scope, ParametersHolder) -> ObserveAvailableRewards {
    /**
     * Every call returns a new observer object, built from whatever definitions the scope holds.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ObserveAvailableRewards(
        scope.get<ObserveLoyaltyAccountState>(),
        scope.get<CoroutineDispatchers>()
    )
}

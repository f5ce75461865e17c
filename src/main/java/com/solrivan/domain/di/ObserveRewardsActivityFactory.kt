package com.solrivan.domain.di

import com.solrivan.domain.observer.rewards.ObserveRewardsActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveRewardsActivity] from the loyalty repository,
 * clock and dispatchers resolved in the scope.
 */
class ObserveRewardsActivityFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Reordering the constructor parameters needs no change here, because each argument is
     * resolved by its declared type.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveRewardsActivity(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}

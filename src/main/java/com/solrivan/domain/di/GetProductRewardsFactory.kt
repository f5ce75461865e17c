package com.solrivan.domain.di

import com.solrivan.domain.interactor.menu.GetProductRewards
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [GetProductRewards] from the loyalty repository and
 * loyalty account state resolved in the scope.
 */
class GetProductRewardsFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * No qualifier is passed, so two parameters of the same type would resolve to the same
     * definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetProductRewards(
        scope.get(),
        scope.get(),
    )
}

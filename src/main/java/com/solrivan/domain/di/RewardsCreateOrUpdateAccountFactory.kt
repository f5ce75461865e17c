/*
 * Builds a RewardsCreateOrUpdateAccount for Koin, filling both constructor arguments from the
 * scope by their expected types.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.rewards.RewardsCreateOrUpdateAccount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [RewardsCreateOrUpdateAccount].
 */
class RewardsCreateOrUpdateAccountFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The params holder is ignored, and Koin throws if either argument type has no definition in
     * the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = RewardsCreateOrUpdateAccount(
        scope.get(),
        scope.get(),
    )
}

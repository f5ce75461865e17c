/*
 * Koin factory that builds RewardsRefreshAccount around the loyalty account service and coroutine
 * dispatchers resolved from the scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RewardsRefreshAccountFactory : (Scope, ParametersHolder) -> RewardsRefreshAccount {

    /**
     * Each call yields a new RewardsRefreshAccount. If the loyalty service is not bound in this
     * scope, scope.get throws before the constructor runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RewardsRefreshAccount {
        return RewardsRefreshAccount(
            scope.get<LoyaltyAccountService>(),
            scope.get<CoroutineDispatchers>(),
        )
    }
}

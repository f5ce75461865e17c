/*
 * Asks the loyalty account service to refresh the account, running the call on the IO dispatcher,
 * and returns its CBResult of account state. Unit is the parameter type because the refresh needs
 * no input.
 */
package com.solrivan.domain.interactor.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.CBResult
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import kotlinx.coroutines.withContext

class RewardsRefreshAccount(
    private val loyaltyAccountService: LoyaltyAccountService,
    private val dispatchers: CoroutineDispatchers,
) : ResultInteractor<Unit, CBResult<LoyaltyAccountState>>() {

    override suspend fun doWork(params: Unit): CBResult<LoyaltyAccountState> {
        // withContext moves the refresh onto dispatchers.io and returns the service's result
        // unchanged.
        return withContext(dispatchers.io) {
            loyaltyAccountService.refresh()
        }
    }
}

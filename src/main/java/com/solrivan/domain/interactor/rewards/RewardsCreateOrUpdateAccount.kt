/*
 * Creates or updates a loyalty account from the user's entered details and returns the service's
 * CBResult holding the resulting account state. doWork converts the incoming CreateAccountParams
 * into LoyaltyAccountParams, then calls the loyalty account service on the IO dispatcher.
 */
package com.solrivan.domain.interactor.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import kotlinx.coroutines.withContext

class RewardsCreateOrUpdateAccount constructor(
    private val loyaltyAccountService: LoyaltyAccountService,
    private val dispatchers: CoroutineDispatchers,
) : ResultInteractor<RewardsCreateOrUpdateAccount.CreateAccountParams, CBResult<LoyaltyAccountState>>() {
    override suspend fun doWork(params: CreateAccountParams): CBResult<LoyaltyAccountState> {
        // The service call runs on dispatchers.io so the caller's thread is not blocked, and the
        // block's value becomes the return value.
        return withContext(dispatchers.io) {
            loyaltyAccountService.createOrUpdateAccount(params.toLoyaltyAccountParams())
        }
    }

    /**
     * The nullable birthMonth, birthDay and unsubscribed values are forwarded unchanged, so null
     * stays null.
     */
    data class CreateAccountParams(
        val email: String,
        val firstName: String,
        val lastName: String,
        val phone: String,
        val termsAccepted: Boolean,
        val birthMonth: Int?,
        val birthDay: Int?,
        val unsubscribed: Boolean?,
    ) {
        fun toLoyaltyAccountParams(): LoyaltyAccountParams {
            // Arguments are positional, so their order must match the LoyaltyAccountParams
            // constructor, and the fifth argument is always null.
            return LoyaltyAccountParams(
                email,
                firstName,
                lastName,
                phone,
                null,
                birthMonth,
                birthDay,
                unsubscribed,
            )
        }
    }
}

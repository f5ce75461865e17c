/*
 * Turns the stream of loyalty account states into a stream of rewards enrollment statuses, running
 * the work on the computation dispatcher. A Failure state passes its error through, and NotFound
 * means enrollment is needed. Any other state is read through currentAccount: an account gives
 * Enrolled with its balance and status, and no account gives Unknown.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.RewardsEnrollmentStatus
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class ObserveRewardsEnrollmentStatus(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, RewardsEnrollmentStatus>() {
    override fun createObservable(params: Unit): Flow<RewardsEnrollmentStatus> =
        observeAuth()
            .distinctUntilChanged()
            .flowOn(dispatchers.computation)

    private fun observeAuth(): Flow<RewardsEnrollmentStatus> =
        observeLoyaltyAccountState(Unit)
            .flow
            .distinctUntilChanged()
            .map {
                when (it) {
                    is LoyaltyAccountState.Failure -> RewardsEnrollmentStatus.Failure(it.error)
                    is LoyaltyAccountState.NotFound -> RewardsEnrollmentStatus.NeedsEnrollment
                    else -> it.currentAccount.toStatus()
                }
            }
}

private fun LoyaltyAccount?.toStatus(): RewardsEnrollmentStatus =
    this?.let { RewardsEnrollmentStatus.Enrolled(it.balance, it.status) }
        ?: RewardsEnrollmentStatus.Unknown

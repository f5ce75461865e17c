/*
 * Turns the loyalty account stream into the list of rewards the customer can currently redeem.
 * Each account emission becomes one list that merges coupons and bonus rewards, keeps only usable
 * entries the balance covers, and removes keyId duplicates. A null account yields an empty list,
 * and an equal list is not re-emitted.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.domain.entities.rewards.couponsToRewardData
import com.solrivan.domain.entities.rewards.toRewardData
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class ObserveAvailableRewards(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, List<CustomerRewardData>>() {

    override fun createObservable(params: Unit): Flow<List<CustomerRewardData>> {
        return observeRewards()
            .distinctUntilChanged()
            .flowOn(dispatchers.computation)
    }

    private fun observeRewards(): Flow<List<CustomerRewardData>> {
        return observeLoyaltyAccountState.accountFlow
            .map { loyaltyAccount ->
                if (loyaltyAccount == null) {
                    emptyList()
                } else {
                    // Bonus rewards keep the first entry per keyId, then only those with nonzero
                    // points and a pointsToRedeem of zero.
                    val bonusRewards = loyaltyAccount.customerRewards
                        .toRewardData()
                        .distinctBy { it.keyId }
                        .filter { it.points != 0 && it.pointsToRedeem == 0 }

                    // Coupons come first in the sum, so the last distinctBy keeps the coupon when
                    // a coupon and a bonus reward share a keyId; with a balance of 500, an entry
                    // costing 500 stays and one costing 600 is dropped.
                    val coupons = loyaltyAccount.customerCoupons.couponsToRewardData()

                    (coupons + bonusRewards)
                        .filter { it.usable && it.points <= loyaltyAccount.balance }
                        .distinctBy { it.keyId }
                }
            }
    }
}

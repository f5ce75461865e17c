/*
 * Takes each list of loyalty events from a flow and stores it as rewards activity, dropping
 * coupon-used, unknown and enrollment events.
 */
package com.solrivan.orderhistory.common

import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.services.model.loyalty.LoyaltyEventType
import kotlinx.coroutines.flow.FlowCollector

internal class RewardsActivityCollector<T>(private val viewModel: OrderHistoryViewModel) :
    FlowCollector<List<LoyaltyEventData>> {
    override suspend fun emit(events: List<LoyaltyEventData>) {
        viewModel.setState {
            // Each emission also resets the first two positional fields of the copy to false.
            copy(
                rewardsActivity = rewardsActivity.copy(
                    false,
                    false,
                    rewardsActivity = events.filterNot { it.eventType == LoyaltyEventType.COUPON_USED || it.eventType == LoyaltyEventType.UNKNOWN || it.eventType == LoyaltyEventType.ENROLLMENT })
            )
        }
    }
}

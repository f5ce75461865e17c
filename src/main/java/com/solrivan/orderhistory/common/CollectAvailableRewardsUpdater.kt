/*
 * Replaces the available rewards list nested in the view model's orderHistory state with the
 * newest list.
 */
package com.solrivan.orderhistory.common

import com.solrivan.domain.entities.rewards.CustomerRewardData

internal class CollectAvailableRewardsUpdater(
    private val viewModel: OrderHistoryViewModel,
) {
    suspend operator fun invoke(values: List<CustomerRewardData>) {
        viewModel.setState {
            // The nested copy keeps every other orderHistory field and outer state field
            // unchanged.
            copy(
                orderHistory = orderHistory.copy(
                    availableRewards = values,
                ),
            )
        }
    }
}

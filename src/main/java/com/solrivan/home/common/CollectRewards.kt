/*
 * Stores the given customer rewards list in home state unchanged.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.rewards.CustomerRewardData

internal fun HomeViewModel.collectRewards(
    list: List<CustomerRewardData>
) { setState { copy(customerRewards = list) } }

/*
 * Holds a composable lambda that renders RewardsActivityAccountStatus with a default
 * LoyaltyEventData and a navigate callback that does nothing.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.runtime.Composable
import com.solrivan.domain.entities.rewards.LoyaltyEventData

internal val rewardsActivityAccountStatusPreview: @Composable () -> Unit = { ->
    val data = LoyaltyEventData()
    RewardsActivityAccountStatus(
        data = data,
        navigate = { },
    )
}

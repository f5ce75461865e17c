/*
 * Holds a composable lambda that renders RewardsActivityListItem for a default LoyaltyEventData,
 * with an empty navigate callback and margin padding on every side.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.ui.style.Padding

internal val rewardsActivityListItemPreview: @Composable () -> Unit = { ->
    val data = LoyaltyEventData()
    RewardsActivityListItem(
        data = data,
        navigate = { },
        modifier = Modifier.padding(Padding.margin),
    )
}

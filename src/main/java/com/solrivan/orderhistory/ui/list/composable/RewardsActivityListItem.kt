/*
 * Picks the row composable for one loyalty event: pause and unpause events go to the
 * account-status row, the only branch given the navigate callback. REWARD goes to the redeemed
 * card, and every other type falls back to the peg card.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.services.model.loyalty.LoyaltyEventType
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun RewardsActivityListItem(
    data: LoyaltyEventData,
    navigate: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    if (data.eventType == LoyaltyEventType.ACCOUNT_UNPAUSED ||
        data.eventType == LoyaltyEventType.ACCOUNT_PAUSED
    ) {
        // Arguments are positional and follow the callee's order (data, modifier, navigate), which
        // differs from this function's own order.
        RewardsActivityAccountStatus(data, modifier, navigate)
    } else if (data.eventType == LoyaltyEventType.REWARD) {
        RewardsRedeemedCard(data, modifier)
    } else {
        RewardsActivityPegCard(data, modifier)
    }
}

@Preview
@Composable
private fun PreviewRewardsActivityListItem() {
    CbPreviewSurface {
    }
}

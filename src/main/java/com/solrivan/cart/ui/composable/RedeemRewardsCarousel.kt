/*
 * Holds a rewards carousel's data: the customer's reward items, the selected and recommended
 * redeemable rewards, and a Style defaulting to Style().
 */
package com.solrivan.cart.ui.composable

import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.content.Style

data class RedeemRewardsCarousel(
    val items: List<CustomerRewardData>,
    val selectedRewards: List<RedeemableReward>,
    val recommendedRewards: List<RedeemableReward>,
    val style: Style = Style(),
)

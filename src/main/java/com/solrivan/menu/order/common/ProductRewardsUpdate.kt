/*
 * Replaces the view model's product rewards, keyed by string, with the given map in one state
 * update.
 */
package com.solrivan.menu.order.common

import com.solrivan.services.model.loyalty.LoyaltyProductRewards

private class ProductRewardsUpdate(
  private val viewModel: MenuOrderViewModel,
) {
  fun update(rewards: Map<String, LoyaltyProductRewards>) {
    viewModel.setState {
      copy(productRewards = rewards)
    }
  }
}

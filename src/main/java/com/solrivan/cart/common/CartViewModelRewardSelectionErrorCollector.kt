package com.solrivan.cart.common

import com.solrivan.services.model.cart.RewardSelectionError

/**
 * Collects the reward selection error: when non-null, shows
 * the reward selection error state.
 */
class CartViewModelRewardSelectionErrorCollector(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(rewardSelectionError: RewardSelectionError?) {
        // Null errors are ignored, and this collector never hides a shown error.
        if (rewardSelectionError != null) {
            viewModel.showRewardSelectionError()
        }
    }
}

/*
 * Wraps buildCartRewardPoints in a singleton object with an invoke operator, so the builder can be
 * passed around and called like a function.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.shoppingcart.builder.RewardPointsOrderSummary
import com.solrivan.services.store.shoppingcart.builder.buildCartRewardPoints
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints

private object RewardPointsBuilderReference {
    /**
     * Passes all four arguments straight through; any null result comes from buildCartRewardPoints
     * itself, not from this wrapper.
     */
    suspend operator fun invoke(
        summary: RewardPointsOrderSummary,
        account: com.solrivan.services.model.loyalty.LoyaltyAccount,
        selection: com.solrivan.services.model.cart.RewardSelection,
        state: com.solrivan.services.store.loyalty.notification.LoyaltyNotificationState
    ): CartRewardPoints? = buildCartRewardPoints(summary, account, selection, state)
}

/*
 * Turns an optional order into a reward-points summary holding the cart's earnable points and
 * whether the order is fully discounted.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.shoppingcart.builder.RewardPointsOrderSummary
import com.solrivan.services.store.shoppingcart.builder.isFullDiscount

internal class RewardPointsSummaryHandler(private val impl: ShoppingCartStoreImpl) {
    suspend operator fun invoke(order: com.solrivan.services.model.order.Order?): RewardPointsOrderSummary? {
        if (order == null) return null
        val result = impl.loyaltyRepo.getPointsToBeEarned(order)
        // A lookup failure is logged, not rethrown, so a summary is still returned.
        result.exceptionOrNull()?.let { e -> ShoppingCartStoreImpl.logger.error(e) { "Failed to get reward points" } }
        // A failed lookup or a missing result counts as 0 earnable points.
        val pointsEarned = result.getOrNull()?.points ?: 0
        val fullOrderDiscount = order.isFullDiscount()
        return RewardPointsOrderSummary(
            cartMaxPoints = pointsEarned,
            isFullDiscount = fullOrderDiscount
        )
    }
}

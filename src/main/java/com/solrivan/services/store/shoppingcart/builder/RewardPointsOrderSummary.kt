package com.solrivan.services.store.shoppingcart.builder

/**
 * Represents the order summary for reward points,
 * containing the maximum points available and whether the cart qualifies for a full discount.
 */
data class RewardPointsOrderSummary(
    val cartMaxPoints: Int,
    val isFullDiscount: Boolean
)

/*
 * Holds a cart's reward-point figures, each integer defaulting to zero, plus a required earn
 * status.
 */
package com.solrivan.services.store.shoppingcart.model

data class CartRewardPoints(
    val balance: Int = 0,
    val maxPoints: Int = 0,
    val allowedToEarn: Int = 0,
    val cartMaxPoints: Int = 0,
    val cartPointsToBeRedeemed: Int = 0,
    val cartPointsToBeEarned: Int = 0,
    val earnStatus: CartRewardEarnStatus
)

/*
 * Lists the reward earning outcomes for a cart, each flagged with whether it earns points.
 */
package com.solrivan.services.store.shoppingcart.model

enum class CartRewardEarnStatus(val earnsPoints: Boolean) {
    DAILY_TRANSACTION_LIMIT(earnsPoints = false),
    EARN_FULL(earnsPoints = true),
    /**
     * A partial earn still counts as earning points.
     */
    EARN_PARTIAL(earnsPoints = true),
    REACHED_POINT_LIMIT(earnsPoints = false),
    FULLY_DISCOUNTED(earnsPoints = false),
    NOT_ELIGIBLE(earnsPoints = false)
}

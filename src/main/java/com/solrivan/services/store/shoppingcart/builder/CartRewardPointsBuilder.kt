/*
 * Derives the cart's reward-points view from an order summary, the loyalty account, the chosen
 * redeem option and the notification state. buildCartRewardPoints returns null unless both the
 * summary and the account are present. It caps earnable points at the cart maximum and picks one
 * earn status by testing conditions in a fixed priority, with hasDailyLimit feeding the first
 * check.
 */
package com.solrivan.services.store.shoppingcart.builder

import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType
import com.solrivan.services.model.order.Order
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationState
import com.solrivan.services.store.shoppingcart.model.CartRewardEarnStatus
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.diamondedge.logging.logging

private val logger = logging()

/**
 * A null or negative discount counts as zero, so subtotal 10.0 with discount 10.0 gives total 0.0
 * and true, while a zero subtotal is always false.
 */
fun Order.isFullDiscount(): Boolean =
    (price.subtotal - (price.discount ?: 0.0).coerceAtLeast(0.0)).let { total ->
        price.subtotal > 0.0 && total == 0.0
    }

fun buildCartRewardPoints(
    rewardPointsOrderSummary: RewardPointsOrderSummary?,
    loyalty: LoyaltyAccount?,
    rewardSelection: RewardSelection?,
    loyaltyNotificationState: LoyaltyNotificationState,
): CartRewardPoints? {

    return rewardPointsOrderSummary?.let { rewardPointsSummary ->
        loyalty?.let { loyalty ->
            logger.debug { "rewardSeletion $rewardSelection" }
            val redeemedPoints = rewardSelection?.selectedRedeemOption?.totalPointsRedeemed ?: 0
            val maxPointsThatCanBeEarned = rewardPointsSummary.cartMaxPoints
            val pointsPreviouslyEarned = loyalty.eventSummary?.pegsAllowedToEarn ?: 0
            val totalPointsBasedOnCartValue = loyalty.balance + pointsPreviouslyEarned
            // Capped at the cart maximum: 30 previously allowed plus 20 redeemed, with a cart
            // maximum of 40, gives 40, which then matches EARN_FULL.
            val pointsThatCanBeEarned = (pointsPreviouslyEarned + redeemedPoints).coerceAtMost(maxPointsThatCanBeEarned)
            // The first matching branch wins, so a daily limit hides every other status; a cart
            // maximum of 50 with nothing earnable gives REACHED_POINT_LIMIT, while a cart maximum
            // of 0 falls through to NOT_ELIGIBLE.
            val status = when {
                    loyaltyNotificationState.hasDailyLimit() -> CartRewardEarnStatus.DAILY_TRANSACTION_LIMIT
                    rewardPointsSummary.isFullDiscount -> CartRewardEarnStatus.FULLY_DISCOUNTED
                    maxPointsThatCanBeEarned > 0 && pointsThatCanBeEarned == 0 -> CartRewardEarnStatus.REACHED_POINT_LIMIT
                    maxPointsThatCanBeEarned == pointsThatCanBeEarned && pointsThatCanBeEarned > 0 -> CartRewardEarnStatus.EARN_FULL
                    pointsThatCanBeEarned > 0 -> CartRewardEarnStatus.EARN_PARTIAL
                    else -> CartRewardEarnStatus.NOT_ELIGIBLE
                }
            CartRewardPoints(
                balance = loyalty.balance,
                maxPoints = totalPointsBasedOnCartValue,
                allowedToEarn = pointsPreviouslyEarned,
                cartMaxPoints = maxPointsThatCanBeEarned,
                cartPointsToBeRedeemed = redeemedPoints,
                cartPointsToBeEarned = pointsThatCanBeEarned,
                earnStatus = status
            ).also {
                logger.debug { "Updated reward points $it" }
            }
        }
    }
}

/**
 * True only for RequiredNotifications holding at least one TRANSACTION_LIMIT notification; every
 * other state gives false.
 */
private fun LoyaltyNotificationState.hasDailyLimit(): Boolean {
    if (this is LoyaltyNotificationState.RequiredNotifications) {
        this.notifications.forEach {
            if (it.eventType == LoyaltyNotificationEventType.TRANSACTION_LIMIT) {
                return true
            }
        }
    }
    return false
}

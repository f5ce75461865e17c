/*
 * Models loyalty notifications as a sealed set; its one variant, a daily transaction limit,
 * reports TRANSACTION_LIMIT and whether it was dismissed.
 */
package com.solrivan.services.model.loyalty.event

sealed interface LoyaltyNotification {
    val dismissed: Boolean
    val eventType: LoyaltyNotificationEventType

    data class DailyTransactionLimit(
        val maxTransactions: Int,
        val isDismissed: Boolean
    ) : LoyaltyNotification {
        override val eventType: LoyaltyNotificationEventType
            get() = LoyaltyNotificationEventType.TRANSACTION_LIMIT
        /**
         * Set once from isDismissed at construction and never recomputed.
         */
        override val dismissed: Boolean = isDismissed
    }
}

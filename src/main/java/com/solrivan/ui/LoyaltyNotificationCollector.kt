/*
 * Opens the daily transaction limit screen when the paired show flag is true and a required,
 * undismissed limit notification exists.
 */
package com.solrivan.ui

import com.solrivan.rewards.destination.RewardsTransactionsDailyLimitDestination
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationState

// Display loyalty loyaltyNotifications modals
internal class LoyaltyNotificationCollector(
    private val viewModel: AppViewModel
) {

    suspend fun invoke(data: Pair<LoyaltyNotificationState, Boolean>) {
        val (loyaltyNotifications, show) = data
        // Nothing happens when the flag is false or the state holds no required notifications.
        if (!show || loyaltyNotifications !is LoyaltyNotificationState.RequiredNotifications) {
            return
        }
        val showTransactionsLimit =
            loyaltyNotifications.notifications.any {
                // Dismissed limit notifications are ignored, and one undismissed limit
                // notification is enough to navigate.
                it.eventType == LoyaltyNotificationEventType.TRANSACTION_LIMIT && !it.dismissed
            }
        if (showTransactionsLimit) {
            viewModel.navigate(RewardsTransactionsDailyLimitDestination.route())
        }
    }
}

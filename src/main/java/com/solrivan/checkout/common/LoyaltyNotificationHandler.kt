/*
 * Derives the loyalty-limit message flag from a notification state paired with a Boolean gate, and
 * writes it into view model state.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationState

class LoyaltyNotificationHandler(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke(loyaltyNotificationState: Pair<LoyaltyNotificationState, Boolean>) {
        val state = loyaltyNotificationState.first
        // This is true only when the gate is true and a RequiredNotifications state lists a
        // TRANSACTION_LIMIT event. A false gate yields false and clears the flag.
        val showLimitReachedMessage = loyaltyNotificationState.second &&
            state is LoyaltyNotificationState.RequiredNotifications &&
            state.notifications.any {
                it.eventType == LoyaltyNotificationEventType.TRANSACTION_LIMIT
            }

        viewModel.setState { copy(showLoyaltyLimit = showLimitReachedMessage) }
    }
}

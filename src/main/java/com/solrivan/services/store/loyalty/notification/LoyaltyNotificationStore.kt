/*
 * Declares a store that publishes LoyaltyNotificationState through a StateFlow, with suspend calls
 * to check startup notifications, dismiss a given notification and reset.
 */
package com.solrivan.services.store.loyalty.notification

import com.solrivan.services.model.loyalty.event.LoyaltyNotification

import kotlinx.coroutines.flow.StateFlow

interface LoyaltyNotificationStore {
    val notificationState: StateFlow<LoyaltyNotificationState>

    suspend fun checkStartupNotifications()
    suspend fun dismissNotification(notification: LoyaltyNotification)
    suspend fun resetNotifications()
}

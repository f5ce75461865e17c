/*
 * Separates having no notifications from a list of required ones, though that list's type still
 * allows it to be empty.
 */
package com.solrivan.services.store.loyalty.notification

import com.solrivan.services.model.loyalty.event.LoyaltyNotification

sealed interface LoyaltyNotificationState {
    data object NoNotifications: LoyaltyNotificationState
    data class RequiredNotifications(val notifications: List<LoyaltyNotification>): LoyaltyNotificationState
}

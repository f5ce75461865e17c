/*
 * Declares how dismissed loyalty notification types are stored per customer, observed after a
 * given instant, and cleared all at once.
 */
package com.solrivan.services.database

import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType
import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow

interface LoyaltyNotificationDb {
  fun observeDismissedNotifications(
    externalCustomerId: String,
    dismissedAfter: Instant,
  ): Flow<List<LoyaltyNotificationEventType>>

  fun dismissNotification(
    externalCustomerId: String,
    notificationType: LoyaltyNotificationEventType,
  )

  fun resetNotifications()
}

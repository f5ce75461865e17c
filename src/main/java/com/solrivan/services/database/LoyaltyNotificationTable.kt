/*
 * Holds one dismissed-notification row, plus an adapter that converts the notification type to and
 * from its stored String column.
 */
package com.solrivan.services.database

import app.cash.sqldelight.ColumnAdapter
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType

data class LoyaltyNotificationTable(
  val notificationType: LoyaltyNotificationEventType,
  val externalCustomerId: String,
  val dismissedEpoch: Long,
) {
  class Adapter(
    val notificationTypeAdapter: ColumnAdapter<LoyaltyNotificationEventType, String>,
  )
}

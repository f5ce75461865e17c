/*
 * Implements the loyalty notification store on SQLDelight queries, stamping each dismissal with
 * the injected clock. Reads come back as a Flow that emits again whenever the table changes.
 */
package com.solrivan.services.database

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoyaltyNotificationDbImpl(
  database: CbDatabase,
  private val clock: Clock,
) : LoyaltyNotificationDb {
  private val query = database.loyaltyNotificationTableQueries

  override fun observeDismissedNotifications(
    externalCustomerId: String,
    dismissedAfter: Instant,
  ): Flow<List<LoyaltyNotificationEventType>> {
    // The Instant becomes epoch milliseconds to match the stored column; mapToList runs each new
    // query on Dispatchers.Default, and only the notification types are kept.
    return query.selectDismissedNotifications(externalCustomerId, dismissedAfter.toEpochMilliseconds())
      .asFlow()
      .mapToList(Dispatchers.Default)
      .map { notifications -> notifications.map { it.notificationType } }
  }

  override fun dismissNotification(
    externalCustomerId: String,
    notificationType: LoyaltyNotificationEventType,
  ) {
    // The stored epoch is clock.now() in milliseconds.
    query.dismissNotification(notificationType, externalCustomerId, clock.now().toEpochMilliseconds())
  }

  override fun resetNotifications() {
    query.transaction {
      query.reset()
    }
  }
}

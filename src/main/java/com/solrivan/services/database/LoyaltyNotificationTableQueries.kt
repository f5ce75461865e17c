/*
 * Runs the SQL for LoyaltyNotificationTable and uses the injected adapter to turn notification
 * types into Strings on write and back on read. Selects go through a private Query subclass that
 * binds the customer and epoch and registers driver listeners on the table. dismissNotification
 * and reset execute directly and then notify those listeners, so an observed select runs again
 * after each write. The typed selectDismissedNotifications overload delegates to the generic one,
 * passing a mapper that builds table rows.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType

class LoyaltyNotificationTableQueries(
  driver: SqlDriver,
  private val LoyaltyNotificationTableAdapter: LoyaltyNotificationTable.Adapter,
) : TransacterImpl(driver) {
  fun <T : Any> selectDismissedNotifications(
    externalCustomerId: String,
    dismissedEpoch: Long,
    mapper: (
      notificationType: LoyaltyNotificationEventType,
      externalCustomerId: String,
      dismissedEpoch: Long,
    ) -> T,
  ): Query<T> = SelectDismissedNotificationsQuery(externalCustomerId, dismissedEpoch) { cursor ->
    mapper(
      LoyaltyNotificationTableAdapter.notificationTypeAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * The lambda parameters carry a trailing underscore so they do not shadow the outer
   * externalCustomerId and dismissedEpoch.
   */
  fun selectDismissedNotifications(externalCustomerId: String, dismissedEpoch: Long):
      Query<LoyaltyNotificationTable> = selectDismissedNotifications(externalCustomerId, dismissedEpoch) { notificationType, externalCustomerId_, dismissedEpoch_ ->
    LoyaltyNotificationTable(
      notificationType,
      externalCustomerId_,
      dismissedEpoch_
    )
  }

  fun dismissNotification(
    notificationType: LoyaltyNotificationEventType,
    externalCustomerId: String,
    dismissedEpoch: Long,
  ): QueryResult<Long> {
    // OR REPLACE removes any row that conflicts on a unique or primary key before inserting, so a
    // repeated dismissal that hits such a conflict replaces the row instead of failing.
    val result = driver.execute(1650742829, """
        |INSERT OR REPLACE INTO LoyaltyNotificationTable(notificationType, externalCustomerId, dismissedEpoch)
        |VALUES(?, ?, ?)
        """.trimMargin(), parameters = 3) {
          bindString(0, LoyaltyNotificationTableAdapter.notificationTypeAdapter.encode(notificationType))
          bindString(1, externalCustomerId)
          bindLong(2, dismissedEpoch)
        }
    notifyQueries(1650742829) { emit ->
      emit("LoyaltyNotificationTable")
    }
    return result
  }

  fun reset(): QueryResult<Long> {
    val result = driver.execute(-315519769, """DELETE FROM LoyaltyNotificationTable""", 0)
    notifyQueries(-315519769) { emit ->
      emit("LoyaltyNotificationTable")
    }
    return result
  }

  /**
   * The bound arguments are kept as fields, so each new run after a listener fires uses the same
   * customer and cutoff.
   */
  private inner class SelectDismissedNotificationsQuery<out T : Any>(
    val externalCustomerId: String,
    val dismissedEpoch: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("LoyaltyNotificationTable", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("LoyaltyNotificationTable", listener = listener)
    }

    /**
     * The comparison is strict: with a cutoff of 1000, a row dismissed at exactly 1000 is excluded
     * and one at 1001 is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1320330173, """
    |SELECT LoyaltyNotificationTable.notificationType, LoyaltyNotificationTable.externalCustomerId, LoyaltyNotificationTable.dismissedEpoch FROM LoyaltyNotificationTable
    |WHERE externalCustomerId = ? AND dismissedEpoch > ?
    """.trimMargin(), mapper, 2) {
      bindString(0, externalCustomerId)
      bindLong(1, dismissedEpoch)
    }

    override fun toString(): String = "LoyaltyNotificationTable.sq:selectDismissedNotifications"
  }
}

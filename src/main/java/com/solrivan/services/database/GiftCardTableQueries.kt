/*
 * Holds the SQL for a GiftCardTable that stores card number, PIN and available value. Reads pass
 * the returned row through a caller-supplied mapper. Each write runs through the driver and then
 * notifies listeners on that table, so any query observing it runs again. The typed getGiftCard
 * overload builds GiftCardTable rows by delegating to the generic one.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

class GiftCardTableQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * LIMIT 1 has no ORDER BY, so when several rows exist the row returned is not fixed; the !!
   * casts throw if any column is NULL.
   */
  fun <T : Any> getGiftCard(mapper: (
    cardNumber: String,
    pin: String,
    availableValue: Double,
  ) -> T): Query<T> = Query(-1426107241, arrayOf("GiftCardTable"), driver, "GiftCardTable.sq", "getGiftCard", "SELECT GiftCardTable.cardNumber, GiftCardTable.pin, GiftCardTable.availableValue FROM GiftCardTable LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getDouble(2)!!
    )
  }

  fun getGiftCard(): Query<GiftCardTable> = getGiftCard { cardNumber, pin, availableValue ->
    GiftCardTable(
      cardNumber,
      pin,
      availableValue
    )
  }

  fun setGiftCard(
    cardNumber: String,
    pin: String,
    availableValue: Double,
  ): QueryResult<Long> {
    val result = driver.execute(-1514687069, """
        |INSERT INTO GiftCardTable(cardNumber, pin, availableValue)
        |VALUES(?, ?, ?)
        """.trimMargin(), parameters = 3) {
          bindString(0, cardNumber)
          bindString(1, pin)
          bindDouble(2, availableValue)
        }
    notifyQueries(-1514687069) { emit ->
      emit("GiftCardTable")
    }
    return result
  }

  fun deleteGiftCard(): QueryResult<Long> {
    val result = driver.execute(1103983818, """DELETE FROM GiftCardTable""", 0)
    notifyQueries(1103983818) { emit ->
      emit("GiftCardTable")
    }
    return result
  }
}

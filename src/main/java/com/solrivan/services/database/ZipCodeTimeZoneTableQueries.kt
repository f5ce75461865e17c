/*
 * Runs SQLDelight statements on ZipCodeTimeZoneTable through the shared driver. getTimeZone
 * returns a Query object that runs its SELECT each time it is executed. insertTimeZone writes a
 * row and then notifies every listener registered under the table name, which is how live
 * getTimeZone queries know to run again.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Looks up the IANA time zone of a five-digit zip code. The table is filled from
 * [zipCodeTimeZones] when the database is created.
 */
class ZipCodeTimeZoneTableQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {

  /**
   * The mapper reads column 0, the timeZone. LIMIT 1 keeps the result to at most one row, and a
   * zip code with no row gives an empty result.
   */
  fun getTimeZone(zipCode: String): Query<String> = GetTimeZoneQuery(zipCode) { cursor ->
    cursor.getString(0)!!
  }

  fun insertTimeZone(zipCode: String, timeZone: String): QueryResult<Long> {
    // With OR REPLACE, a row that clashes with a table constraint replaces the old one instead of
    // failing. The 2 is the number of bound parameters.
    val result = driver.execute(-1_046_512_771, """
        |INSERT OR REPLACE INTO ZipCodeTimeZoneTable(zipCode, timeZone)
        |VALUES(?, ?)
        """.trimMargin(), 2) {
      bindString(0, zipCode)
      bindString(1, timeZone)
    }
    // This runs after the write, so listeners registered in addListener re-query and see the new
    // row.
    notifyQueries(-1_046_512_771) { emit ->
      emit("ZipCodeTimeZoneTable")
    }
    return result
  }

  private inner class GetTimeZoneQuery<out T : Any>(
    val zipCode: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ZipCodeTimeZoneTable", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ZipCodeTimeZoneTable", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_532_610_245, """
    |SELECT ZipCodeTimeZoneTable.timeZone FROM ZipCodeTimeZoneTable
    |WHERE zipCode = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, zipCode)
    }

    override fun toString(): String = "ZipCodeTimeZoneTable.sq:getTimeZone"
  }
}

/*
 * Runs the SQL for the bearer token table: a select that maps its row through a caller's mapper or
 * into a row object, an insert, and a delete of every row. Both writes notify listeners on the
 * table name, so queries observed as flows run again after each write.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

class BearerTokenTableQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Because of LIMIT 1, at most the first row comes back; the id column is read as non-null, and
     * the token may be null.
     */
    public fun <T : Any> getToken(mapper: (id: Long, bearer_token: String?) -> T): Query<T> = Query(-239670588, arrayOf("BearerTokenTable"), driver, "BearerTokenTable.sq", "getToken", "SELECT BearerTokenTable.id, BearerTokenTable.bearer_token FROM BearerTokenTable LIMIT 1") { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getString(1)
      )
    }

    public fun getToken(): Query<com.solrivan.services.database.BearerTokenTable> = getToken { id, bearer_token ->
      BearerTokenTable(
          id,
          bearer_token
      )
  }

    public fun setToken(bearer_token: String?): QueryResult<Long> {
      val result = driver.execute(-800783048, """
      |INSERT INTO BearerTokenTable(bearer_token)
      |VALUES(?)
      """.trimMargin(), 1) {
            bindString(0, bearer_token)
      }
      // Notifying after the write lets observeToken emit the new value.
      notifyQueries(-800783048) { emit ->
        emit("BearerTokenTable")
      }
      return result
    }

    public fun deleteToken(): QueryResult<Long> {
      val result = driver.execute(397996269, """DELETE FROM BearerTokenTable""", 0)
      notifyQueries(397996269) { emit ->
        emit("BearerTokenTable")
      }
      return result
    }
}

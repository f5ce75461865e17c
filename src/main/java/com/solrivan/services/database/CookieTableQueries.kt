/*
 * Runs the cookie table's SQL through the SqlDriver: reading every row into a caller's mapper or a
 * CookieTable, inserting or replacing one row, and deleting either all rows or those expired
 * before a given time. Encoding and maxAge pass through the adapter's converters in both
 * directions, and the other columns are bound and read directly. Each write executes and then
 * notifies listeners of CookieTable, so Query objects from selectAllCookies re-run.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

import io.ktor.http.CookieEncoding

public class CookieTableQueries(
  driver: SqlDriver,
  private val CookieTableAdapter: CookieTable.Adapter,
) : TransacterImpl(driver) {
  public fun <T : Any> selectAllCookies(mapper: (
    name: String,
    value_: String,
    encoding: CookieEncoding,
    maxAge: Int,
    expires: Long?,
    domain: String?,
    path: String?,
    secure: Boolean,
    httpOnly: Boolean,
  ) -> T): Query<T> = Query(-1_627_399_963, arrayOf("CookieTable"), driver, "CookieTable.sq",
      "selectAllCookies",
      """
  |SELECT CookieTable.name, CookieTable.value, CookieTable.encoding, CookieTable.maxAge, CookieTable.expires, CookieTable.domain, CookieTable.path, CookieTable.secure, CookieTable.httpOnly
  |FROM CookieTable
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      CookieTableAdapter.encodingAdapter.decode(cursor.getString(2)!!),
      CookieTableAdapter.maxAgeAdapter.decode(cursor.getLong(3)!!),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!
    )
  }

  public fun selectAllCookies(): Query<CookieTable> = selectAllCookies { name, value_, encoding,
      maxAge, expires, domain, path, secure, httpOnly ->
    CookieTable(
      name,
      value_,
      encoding,
      maxAge,
      expires,
      domain,
      path,
      secure,
      httpOnly
    )
  }

  public fun insertCookie(
    name: String,
    value_: String,
    encoding: CookieEncoding,
    maxAge: Int,
    expires: Long?,
    domain: String?,
    path: String?,
    secure: Boolean,
    httpOnly: Boolean,
  ): QueryResult<Long> {
    val result = driver.execute(1_600_661_784,
        """
    |INSERT OR REPLACE INTO CookieTable(name, value, encoding, maxAge, expires, domain, path, secure, httpOnly)
    |VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 9) {
      bindString(0, name)
      bindString(1, value_)
      bindString(2, CookieTableAdapter.encodingAdapter.encode(encoding))
      bindLong(3, CookieTableAdapter.maxAgeAdapter.encode(maxAge))
      bindLong(4, expires)
      bindString(5, domain)
      bindString(6, path)
      bindBoolean(7, secure)
      bindBoolean(8, httpOnly)
    }
    notifyQueries(1_600_661_784) { emit ->
      emit("CookieTable")
    }
    return result
  }

  public fun removeAllCookies(): QueryResult<Long> {
    val result = driver.execute(-919_416_211, """DELETE FROM CookieTable""", 0)
    notifyQueries(-919_416_211) { emit ->
      emit("CookieTable")
    }
    return result
  }

  public fun removeExpiredCookies(expires: Long?): QueryResult<Long> {
    // Rows with null expires are always kept. With a bound value of 1000, a row expiring at 999 is
    // deleted and one at 1000 stays. Binding null makes the comparison never true, so nothing is
    // deleted.
    val result = driver.execute(-709_644_055,
        """
    |DELETE FROM CookieTable
    |WHERE expires IS NOT NULL AND expires < ?
    """.trimMargin(), 1) {
      bindLong(0, expires)
    }
    notifyQueries(-709_644_055) { emit ->
      emit("CookieTable")
    }
    return result
  }
}

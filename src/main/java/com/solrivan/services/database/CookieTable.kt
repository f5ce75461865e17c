/*
 * Holds one cookie row as read from the database. Its Adapter supplies the converters for the
 * encoding column, stored as text, and for maxAge, stored as a Long.
 */
package com.solrivan.services.database

import app.cash.sqldelight.ColumnAdapter

import io.ktor.http.CookieEncoding

public data class CookieTable(
  public val name: String,
  public val value_: String,
  public val encoding: CookieEncoding,
  public val maxAge: Int,
  public val expires: Long?,
  public val domain: String?,
  public val path: String?,
  public val secure: Boolean,
  public val httpOnly: Boolean,
) {
  public class Adapter(
    public val encodingAdapter: ColumnAdapter<CookieEncoding, String>,
    public val maxAgeAdapter: ColumnAdapter<Int, Long>,
  )
}

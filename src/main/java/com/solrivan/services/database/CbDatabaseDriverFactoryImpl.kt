/*
 * Opens an Android SQLite driver on the file cb.db. The driver creates or upgrades the file from
 * CbDatabase.Schema on first use.
 */
package com.solrivan.services.database

import android.content.Context

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class CbDatabaseDriverFactoryImpl(private val context: Context) : CbDatabaseDriverFactory {
  override fun createDriver(): SqlDriver {
    return AndroidSqliteDriver(
      schema = CbDatabase.Schema,
      context = context,
      name = "cb.db",
    )
  }
}

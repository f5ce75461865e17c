/*
 * Supplies the SqlDriver on which createCbDatabase builds the whole database.
 */
package com.solrivan.services.database

import app.cash.sqldelight.db.SqlDriver

interface CbDatabaseDriverFactory {
  fun createDriver(): SqlDriver
}

/*
 * Holds one row of the services config table, with an adapter for its enum environment column.
 */
package com.solrivan.services.database

import app.cash.sqldelight.ColumnAdapter

import com.solrivan.services.config.HostEnvironment

data class CbServicesConfigTable(
  val id: Long,
  val environment: HostEnvironment,
) {
  class Adapter(
    val environmentAdapter: ColumnAdapter<HostEnvironment, String>,
  )
}

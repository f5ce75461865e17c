/*
 * Keeps a single row in the services config table. setEnvironment deletes and inserts inside one
 * transaction, so observers get one notification after commit instead of seeing an empty table in
 * between.
 */
package com.solrivan.services.database

import app.cash.sqldelight.coroutines.asFlow

import com.solrivan.services.config.CbServicesConfig
import com.solrivan.services.config.HostEnvironment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CbServicesConfigDbImpl internal constructor(database: CbDatabase) : CbServicesConfigDb {
  private val query = database.cbServicesConfigTableQueries

  override fun setEnvironment(environment: HostEnvironment) {
    query.transaction {
      query.deleteConfig()
      query.setConfig(environment = environment)
    }
  }

  /**
   * Emits once on collection and again after each change. An empty table yields a default
   * CbServicesConfig(). More than one row makes executeAsOneOrNull throw.
   */
  override fun observeConfig(): Flow<CbServicesConfig> =
    query.getConfig(::mapToModel)
      .asFlow()
      .map { it.executeAsOneOrNull() ?: CbServicesConfig() }

  /**
   * The id column is read but not carried into the model.
   */
  private fun mapToModel(id: Long, environment: HostEnvironment): CbServicesConfig =
    CbServicesConfig(environment = environment)
}

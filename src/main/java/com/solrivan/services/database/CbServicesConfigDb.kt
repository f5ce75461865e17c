/*
 * Stores the chosen host environment and streams the current services config as it changes.
 */
package com.solrivan.services.database

import com.solrivan.services.config.CbServicesConfig
import com.solrivan.services.config.HostEnvironment

import kotlinx.coroutines.flow.Flow

interface CbServicesConfigDb {
  fun setEnvironment(environment: HostEnvironment)

  fun observeConfig(): Flow<CbServicesConfig>
}

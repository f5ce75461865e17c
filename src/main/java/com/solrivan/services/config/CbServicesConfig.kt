/*
 * Wraps a host environment, defaulting to PROD when none is given.
 */
package com.solrivan.services.config

data class CbServicesConfig(
    val environment: HostEnvironment = HostEnvironment.PROD
)

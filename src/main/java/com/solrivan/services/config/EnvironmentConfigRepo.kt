/*
 * Exposes the host environment as a Flow, plus a setter to change it.
 */
package com.solrivan.services.config

import kotlinx.coroutines.flow.Flow

interface EnvironmentConfigRepo {
    val environmentFlow: Flow<HostEnvironment>
    fun setEnvironment(environment: HostEnvironment)
}

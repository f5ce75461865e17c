/*
 * Reads the environment from the configuration database's stream. Writes are launched on the given
 * scope and are not awaited.
 */
package com.solrivan.services.config

import com.solrivan.services.database.CbServicesConfigDb
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class EnvironmentConfigRepoImpl(
    private val configDb: CbServicesConfigDb,
    private val scope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : EnvironmentConfigRepo {
    /**
     * Emits only on an actual change. One shared upstream collection runs only while there are
     * subscribers and replays the latest value to new collectors.
     */
    override val environmentFlow: Flow<HostEnvironment> = configDb.observeConfig()
        .map { it.environment }
        .distinctUntilChanged()
        .shareIn(scope, SharingStarted.WhileSubscribed(), 1)

    /**
     * Returns before the write completes, so environmentFlow shows the new value only once the
     * database emits it.
     */
    override fun setEnvironment(environment: HostEnvironment) {
        scope.launch(dispatcher) {
            configDb.setEnvironment(environment)
        }
    }
}

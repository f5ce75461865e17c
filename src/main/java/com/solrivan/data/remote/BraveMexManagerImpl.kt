/*
 * Keeps the BraveMex SDK running only while an observed enabled flag is true. init launches a
 * coroutine on the computation dispatcher that collects the flag flow. A true value initializes
 * the SDK with the given app slug unless it is already running, and a false value hard-shuts it
 * down if it was started. The isInitialized field records the SDK state, so repeated identical
 * values do nothing.
 */
package com.solrivan.data.remote

import android.app.Application
import android.content.Context

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.manager.BraveMexManager
import com.solrivan.domain.observer.bravemex.ObserveBraveMexEnabled
import com.diamondedge.logging.logging
import com.bravemex.core.SDK

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BraveMexManagerImpl(
    private val scope: CoroutineScope,
    private val observeBraveMexEnabled: ObserveBraveMexEnabled,
    private val dispatchers: CoroutineDispatchers
): BraveMexManager {

    /**
     * Changed only inside the collector: true, true gives one SDK.init call, and a later false
     * then true starts it again.
     */
    private var isInitialized = false

    override fun init(application: Application, context: Context?, braveMexAppSlug: String) {
        scope.launch(dispatchers.computation) {
            observeBraveMexEnabled(Unit).flow.collectLatest { enabled ->
                if (enabled) {
                    logger.debug { "BraveMex enabled" }
                    if (isInitialized) {
                        logger.debug { "BraveMex already initialized" }
                    } else {
                        logger.debug { "Initializing BraveMex" }
                        // The settings block sets the app ID from braveMexAppSlug and selects no
                        // text sanitizer.
                        SDK.init(application, context) { settings ->
                            settings.setAppID(braveMexAppSlug)
                            settings.setTextSanitizer(SDK.SanitizerType.NONE)
                        }
                        isInitialized = true
                    }
                } else {
                    logger.debug { "BraveMex disabled" }
                    if (isInitialized) {
                        logger.debug { "Shutting down BraveMex" }
                        SDK.hardShutdown()
                        isInitialized = false
                    } else {
                        logger.debug {  "BraveMex has not been initialized - not shutting down" }
                    }
                }
            }
        }
    }

    companion object {
        private val logger = logging()
    }
}

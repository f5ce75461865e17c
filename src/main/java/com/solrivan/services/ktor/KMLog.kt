/*
 * Adapts Ktor's client Logger to KmLog, sending every message at debug level.
 */
package com.solrivan.services.ktor

import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import io.ktor.client.plugins.logging.Logger

/**
 * Kotlin Multi Platform Logging adapter
 */
internal class KMLog : Logger {
    private val kmlog: KmLog = logging()

    override fun log(message: String) {
        kmlog.d { message }
    }
}

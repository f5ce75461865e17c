/*
 * Forwards an event name and an optional parameter bundle to the analytics repository's logEvent,
 * unchanged.
 */
package com.solrivan.domain.interactor

import android.os.Bundle
import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.AnalyticsRepository

class LogEvent constructor(private val analyticsRepository: AnalyticsRepository) : Interactor<LogEvent.Params>() {

    override suspend fun doWork(params: Params) {
        analyticsRepository.logEvent(params.eventName, params.eventParams)
    }

    /**
     * eventParams may be null, and the null is passed on as is.
     */
    data class Params (val eventName: String, val eventParams: Bundle?)
}

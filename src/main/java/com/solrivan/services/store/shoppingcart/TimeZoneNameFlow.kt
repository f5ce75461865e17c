/*
 * On each collect, collects the location source and emits its time zone names through
 * TimeZoneNameCollector.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TimeZoneNameFlow(private val source: Flow<Location?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(TimeZoneNameCollector(collector))
    }
}

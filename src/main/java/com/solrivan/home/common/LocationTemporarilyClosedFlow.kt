/*
 * Exposes a location flow as a flow of temporarily-closed flags, starting a new source collection
 * for each collect call.
 */
package com.solrivan.home.common

import com.solrivan.services.model.location.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationTemporarilyClosedFlow(
    private val source: Flow<Location?>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(LocationTemporarilyClosedCollector(collector))
    }
}

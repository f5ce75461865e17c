/*
 * Maps each emitted location to its temporarily-closed flag, forwarding null when the location or
 * its store hours are missing.
 */
package com.solrivan.home.common

import com.solrivan.services.model.location.Location
import kotlinx.coroutines.flow.FlowCollector

class LocationTemporarilyClosedCollector(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        collector.emit(value?.storeHours?.temporarilyClosed)
    }
}

package com.solrivan.navigation

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each location to its temporarily-closed flag, or null when the location or its hours are missing.
 */
class StoreClosedMapCollector(private val collector: FlowCollector<Boolean?>) : FlowCollector<Location?> {

    override suspend fun emit(value: Location?) {
        // A null location, hours or flag emits null; no emission is skipped.
        collector.emit(value?.storeHours?.temporarilyClosed)
    }
}

/*
 * Passes each location's store-hours time zone name downstream, or null when the location or its
 * store hours are absent.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class TimeZoneNameCollector(
    private val downstream: FlowCollector<String?>
    ) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        downstream.emit(value?.storeHours?.timeZoneName)
    }
}

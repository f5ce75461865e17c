/*
 * Reduces each emitted list of store locations to its first entry and forwards it. An empty list
 * forwards null.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.store.StoreLocation
import kotlinx.coroutines.flow.FlowCollector

class StoreLocationsFirstCollector(
    private val collector: FlowCollector<StoreLocation?>,
) : FlowCollector<List<StoreLocation>> {
    override suspend fun emit(value: List<StoreLocation>) {
        collector.emit(value.firstOrNull())
    }
}

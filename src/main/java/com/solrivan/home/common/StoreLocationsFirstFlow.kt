/*
 * Presents a flow of store-location lists as a flow of single nullable locations. Each downstream
 * collector is wrapped so that one list emission becomes one location.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.store.StoreLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StoreLocationsFirstFlow(
    private val source: Flow<List<StoreLocation>>,
) : Flow<StoreLocation?> {
    override suspend fun collect(collector: FlowCollector<StoreLocation?>) {
        source.collect(StoreLocationsFirstCollector(collector))
    }
}

/*
 * Turns a stream of nullable locations into their temporarily-closed flags by wrapping each
 * downstream collector in a StoreClosedMapCollector when collection starts.
 */
package com.solrivan.navigation

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShoppingCartStoreClosedFlow(private val source: Flow<Location?>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(StoreClosedMapCollector(collector))
    }
}

/*
 * Turns a stream of optional locations into a stream of menu ids through SelectedStoreIdCollector,
 * skipping any entry without a location or menu id.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedStoreIdFlow(val flow: Flow<Location?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SelectedStoreIdCollector(collector))
    }
}

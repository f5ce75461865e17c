/*
 * Forwards the menu id of each location to a string collector, dropping null locations and
 * locations without a menu id.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedStoreIdCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        value?.menuId?.let { menuId -> collector.emit(menuId) }
    }
}

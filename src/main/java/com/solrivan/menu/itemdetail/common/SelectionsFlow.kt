/*
 * Maps item selection states to their selection maps, dropping any state that is null or has no
 * selections.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.state.ItemSelectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectionsFlow(private val upstream: Flow<ItemSelectionState?>) : Flow<Map<Long, Set<Long>>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, Set<Long>>>) {
        // Nothing is deduplicated, so an unchanged map emits again whenever upstream emits.
        upstream.collect { itemSelectionState ->
            itemSelectionState?.selections?.let { selections ->
                collector.emit(selections)
            }
        }
    }
}

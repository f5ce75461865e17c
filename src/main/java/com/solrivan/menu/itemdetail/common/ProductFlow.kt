/*
 * Maps a stream of item UI states to their products, with one emission per upstream state.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.services.model.menu.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFlow(private val upstream: Flow<MenuItemUiState>) : Flow<Product?> {
    override suspend fun collect(collector: FlowCollector<Product?>) {
        // Nulls and repeated products are emitted too, and each collect starts a new upstream
        // collection.
        upstream.collect { state ->
            collector.emit(state.product)
        }
    }
}

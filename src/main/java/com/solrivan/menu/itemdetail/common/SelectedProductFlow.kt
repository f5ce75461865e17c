/*
 * Exposes a stream of UI states as a stream of their products. Collecting it collects the source
 * flow through SelectedProductCollector, one product per state, repeats included.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.services.model.menu.Product

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedProductFlow(val flow: Flow<MenuItemUiState>) : Flow<Product?> {
    override suspend fun collect(collector: FlowCollector<Product?>) {
        flow.collect(SelectedProductCollector(collector))
    }
}

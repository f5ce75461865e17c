/*
 * Adapts a product collector into a collector of menu item UI states, passing on only each state's
 * product, which may be null.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.services.model.menu.Product

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedProductCollector(val collector: FlowCollector<Product?>) :
    FlowCollector<MenuItemUiState> {
    override suspend fun emit(value: MenuItemUiState) {
        collector.emit(value.product)
    }
}

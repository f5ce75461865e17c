/*
 * Takes the first store of each emitted list as the selected store; an empty list clears it.
 */
package com.solrivan.menu.order.common

import com.solrivan.domain.entities.store.StoreLocation

import kotlinx.coroutines.flow.FlowCollector

private class SelectedStoreCollector(
  private val viewModel: MenuOrderViewModel,
) : FlowCollector<List<StoreLocation>> {
  override suspend fun emit(value: List<StoreLocation>) {
    val selectedStore = value.firstOrNull()
    // Called before the new store is written to state.
    viewModel.collectWaitlistQuote()
    viewModel.setState {
      copy(selectedStore = selectedStore)
    }
  }
}

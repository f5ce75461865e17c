/*
 * Feeds a collector the view model's updates for one location; a null location emits nothing.
 */
package com.solrivan.menu.order.common

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

private class SelectedStoreLocationFlow(
  private val viewModel: MenuOrderViewModel,
) {
  suspend operator fun invoke(
    collector: FlowCollector<Any?>,
    location: Location?,
  ) {
    // emitAll suspends until the chosen flow completes, so a null location returns at once.
    collector.emitAll(
      if (location == null) {
        emptyFlow()
      } else {
        viewModel.locationUpdates(listOf(location)).flow
      },
    )
  }
}

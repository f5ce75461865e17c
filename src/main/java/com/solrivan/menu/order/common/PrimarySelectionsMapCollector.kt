/*
 * Forwards each saved order state downstream as its primary selections map, so a null state is
 * emitted as null.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.state.MenuOrderSavableState

internal class PrimarySelectionsMapCollector(
  private val collector: kotlinx.coroutines.flow.FlowCollector<Map<Long, Long>?>,
) : kotlinx.coroutines.flow.FlowCollector<MenuOrderSavableState?> {
  override suspend fun emit(value: MenuOrderSavableState?) {
    collector.emit(value?.primarySelections)
  }
}

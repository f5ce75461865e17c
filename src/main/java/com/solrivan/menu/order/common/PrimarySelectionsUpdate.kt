/*
 * Writes primary option selections into view model state; null becomes an empty map.
 */
package com.solrivan.menu.order.common

private class PrimarySelectionsUpdate(
  private val viewModel: MenuOrderViewModel,
) {
  fun update(selections: Map<Long, Long>?) {
    viewModel.setState {
      copy(primaryOptionSelections = selections ?: emptyMap())
    }
  }
}

/*
 * Turns a flow of nullable saved order states into a flow of their primary selections maps, mapped
 * one at a time as they are collected.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.state.MenuOrderSavableState

import kotlinx.coroutines.flow.Flow

private class PrimarySelectionsFlow(
  private val upstream: Flow<MenuOrderSavableState?>,
) : Flow<Map<Long, Long>?> {
  override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Map<Long, Long>?>) {
    upstream.collect(PrimarySelectionsMapCollector(collector))
  }
}

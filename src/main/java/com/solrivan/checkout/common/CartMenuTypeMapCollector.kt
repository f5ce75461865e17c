/*
 * Forwards only the cart menu type of each received checkout UI state to the wrapped collector,
 * suspending until that collector has handled it.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.services.model.menu.CartMenuType
import kotlinx.coroutines.flow.FlowCollector

internal class CartMenuTypeMapCollector(
    private val collector: FlowCollector<CartMenuType?>
) : FlowCollector<CheckoutUiState> {
    override suspend fun emit(value: CheckoutUiState) {
        collector.emit(value.cartMenuType)
    }
}

/*
 * Adapts a stream of checkout UI states into a stream of their cart menu types, handing the
 * mapping of each value to CartMenuTypeMapCollector.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.services.model.menu.CartMenuType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CartMenuTypeFlow(
    private val flow: Flow<CheckoutUiState>
) : Flow<CartMenuType?> {
    override suspend fun collect(
        collector: FlowCollector<CartMenuType?>
    ) {
        flow.collect(CartMenuTypeMapCollector(collector))
    }
}

/*
 * Builds a pair from each checkout UI state, with the gift card display state first and the
 * billing schemes response second, and emits it to the wrapped collector; the gift card side may
 * be null.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import kotlinx.coroutines.flow.FlowCollector

internal class GiftCardPairMapCollector(
    private val collector: FlowCollector<Pair<GiftCardDisplayState?, BillingSchemesResponse>>
) : FlowCollector<CheckoutUiState> {
    override suspend fun emit(value: CheckoutUiState) {
        collector.emit(
            value = value.giftCardDisplayState to value.billingSchemesResponse
        )
    }
}

/*
 * Turns a stream of checkout UI states into a stream of pairs, each holding a gift card display
 * state and a billing schemes response, one pair per state, built by GiftCardPairMapCollector.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GiftCardPairFlow(
    private val flow: Flow<CheckoutUiState>
) : Flow<Pair<GiftCardDisplayState?, BillingSchemesResponse>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<GiftCardDisplayState?, BillingSchemesResponse>>
    ) {
        flow.collect(GiftCardPairMapCollector(collector))
    }
}

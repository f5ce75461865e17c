/*
 * Acts on each pair of gift card display state and billing schemes response: it applies an applied
 * gift card through the view model, then cancels the shared observation job.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class GiftCardPairCollector(
    private val viewModel: CheckoutViewModel,
    private val observeGiftCardDisplayStateJob: Ref.ObjectRef<Job?>
) : FlowCollector<Pair<GiftCardDisplayState?, BillingSchemesResponse>> {
    override suspend fun emit(value: Pair<GiftCardDisplayState?, BillingSchemesResponse>) {
        val (giftCard, billing) = value
        // The card number and pin are read from the emitted pair.
        if (giftCard is GiftCardDisplayState.Applied && billing.billingSchemes.isNotEmpty()) {
            viewModel.applyGiftCard(
                cardNumber = giftCard.cardNumber,
                pin = giftCard.pin,
                billingSchemesResponse = billing
            )
        }
        // A null or Applied state with schemes present also cancels, so an Applied card is applied
        // once before observation stops; a Disabled state keeps waiting.
        if (giftCard !is GiftCardDisplayState.Disabled && billing.billingSchemes.isNotEmpty()) {
            observeGiftCardDisplayStateJob.element?.cancel()
        }
    }
}

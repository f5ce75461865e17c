/*
 * Reacts to each cart menu type value: a mixed cart removes the gift card, and any non-null type
 * cancels the shared observation job.
 */
package com.solrivan.checkout.common

import com.solrivan.services.model.menu.CartMenuType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class CartMenuTypeHandler(
    private val viewModel: CheckoutViewModel,
    private val observeCartMenuTypeJob: Ref.ObjectRef<Job?>
) {
    suspend operator fun CartMenuType?.invoke() {
        if (this == CartMenuType.MIXED_CART) {
            viewModel.removeGiftCard()
        }
        // A null type ends here without cancelling, so observation continues until a real type
        // arrives.
        if (this != null) {
            observeCartMenuTypeJob.element?.cancel()
        }
    }
}

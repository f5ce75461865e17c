/*
 * Folds a stream of orders into a per-order record of whether that order has ever held cart items,
 * so the flag stays true after the cart is later emptied.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.order.Order

internal class HasHadItemsAccumulator {
    suspend operator fun invoke(
        accumulator: ShoppingCartStoreImpl.OrderAccumulator?,
        order: Order?,
    ): ShoppingCartStoreImpl.OrderAccumulator? {
        // A null or empty cartItems list both count as having no items.
        val orderHasItems = order?.cartItems.isNullOrEmpty().not()

        return when {
            // When there is no order the result is null, which drops any earlier flag.
            order == null
            -> null

            // Same order as before: remember whether it ever had items
            order.id == accumulator?.orderId
            -> ShoppingCartStoreImpl.OrderAccumulator(
                orderId = order.id,
                hasHadItems = accumulator!!.hasHadItems || orderHasItems
            )

            else
            -> ShoppingCartStoreImpl.OrderAccumulator(
                orderId = order.id,
                hasHadItems = orderHasItems
            )
        }
    }
}

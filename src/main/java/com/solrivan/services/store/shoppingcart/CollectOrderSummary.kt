/*
 * Updates the cart summary's item count, currency and total from the latest order and its cart
 * items, and does nothing when there is no order.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Order

internal class CollectOrderSummary(
    private val store: ShoppingCartStoreImpl,
) {
    suspend operator fun invoke(p: Pair<Order?, List<CartItem>>) {
        val (lastOrder, cartItems) = p
        val order = lastOrder ?: return
        // Counts units, not lines: items with quantities 2 and 3 give an item count of 5.
        val itemQuantity = cartItems.sumOf { it.quantity }

        store.updateSummary {
            copy(
                itemCount = itemQuantity,
                priceCurrency = order.price.currencyCode,
                priceTotal = order.price.total,
            )
        }
    }
}

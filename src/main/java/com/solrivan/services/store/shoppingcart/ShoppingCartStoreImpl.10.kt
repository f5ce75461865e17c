package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first

class ShoppingCartStoreImpl(
    private val cartRepo: CartRepository,
    override val currentOrder: SharedFlow<Order?>,
) : ShoppingCartStore {
    companion object {
        private val logger = logging()
    }

    override suspend fun setOrderMode(orderMode: OrderMode) {
        updateSummary { it.copy(orderMode = orderMode) }
    }

    override suspend fun startCheckout(): ShoppingCartResult =
        cartResult {
            logger.debug { "startCheckout" }
            // A null summary ends checkout here, before any pickup time or tip is sent to the
            // cart.
            val summary = checkCartSummary(it, "start checkout") ?: return@cartResult
            // first() suspends until currentOrder emits, so checkout waits for an order to exist;
            // a null order throws IllegalStateException instead of continuing.
            val order = currentOrder.first() ?: error("Missing current order")
            // Push the wanted time to the cart only when it differs from the current order's delivery time
            if (order.delivery?.timeWantedIso != summary.timeWantedIso) {
                // The summary's wanted time is sent using the current order's cart menu type.
                val result = cartRepo.setPickupTime(order.cartMenuType, summary.timeWantedIso)
                val checked = it.checkCart(result)
                checked.postOrder()
            }
            // Checkout always starts with the tip reset to zero
            val result = cartRepo.setTip(0.0, null)
            val checked = it.checkCart(result)
            checked.postOrder()
        }

}

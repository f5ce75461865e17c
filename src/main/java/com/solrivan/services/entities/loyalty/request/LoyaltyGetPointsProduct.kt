/*
 * Serializable product line for a loyalty points request, built from a cart item.
 */
package com.solrivan.services.entities.loyalty.request

import com.solrivan.services.model.order.CartItem
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyGetPointsProduct(
    val productId: Long,
    val brands: String? = null,
    val tags: String? = null,
    val category: String? = null,
    val price: Double,
    val quantity: Int,
) {
    companion object {
        /**
         * Leaves brands, tags and category null; a non-numeric store product id such as "abc"
         * becomes 1.
         */
        fun from(item: CartItem) = LoyaltyGetPointsProduct(
            productId = item.product.storeProductId.toLongOrNull() ?: 1,
            price = item.lineCost,
            quantity = item.quantity,
        )
    }
}

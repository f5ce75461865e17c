/*
 * Serializable cart-line item for a loyalty redeem calculator request, produced from a CartItem by
 * the companion factory.
 */
package com.solrivan.services.entities.loyalty.request.redeemcalculator

import com.solrivan.services.model.order.CartItem
import kotlinx.serialization.Serializable

@Serializable
data class RedeemCalculatorCartItemDto(
    val productChainId: String,
    val posId: String?,
    val quantity: Int,
    val amount: String,
    val type: String? = null,
    val cartLineItem: String
) {
    companion object {
        /**
         * Subtotal is sent as its toString text; posId is always an empty string rather than null,
         * and type is null.
         */
        internal fun from(item: CartItem): RedeemCalculatorCartItemDto {
            return RedeemCalculatorCartItemDto(
                productChainId = item.product.productChainId,
                posId = "",
                quantity = item.quantity,
                amount = item.price.subtotal.toString(),
                type = null,
                cartLineItem = item.cartLineId
            )
        }
    }
}

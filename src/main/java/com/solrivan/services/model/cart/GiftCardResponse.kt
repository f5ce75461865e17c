/*
 * Builds a gift card result from an order transfer object, pairing the gift card balance, message
 * and flags with the mapped order.
 */
package com.solrivan.services.model.cart

import com.solrivan.services.entities.cart.giftcard.response.GiftCardDetailsDto
import com.solrivan.services.entities.order.OrderDto
import com.solrivan.services.model.order.Order

data class GiftCardResponse(
    val balance: Double,
    val message: String,
    val success: Boolean,
    val supportsTip: Boolean,
    val order: Order?
) {
    companion object {
        internal fun from(
            orderDto: OrderDto,
            assetHost: String
        ): GiftCardResponse {
            val giftCardDetails: GiftCardDetailsDto? = orderDto.giftCardDetails
            // When the order has no gift card details, balance falls back to zero, message to
            // empty and both flags to false, while the order is still mapped.
            return GiftCardResponse(
                balance = giftCardDetails?.balance ?: 0.0,
                message = orderDto.giftCardDetails?.message ?: "",
                success = giftCardDetails?.success ?: false,
                supportsTip = giftCardDetails?.supportsTip ?: false,
                order = Order.from(orderDto, assetHost)
            )
        }
    }
}

/*
 * Adapts a cart order DTO into the CbWrappedResponse shape, converting its data into an Order
 * model using the asset host.
 */
package com.solrivan.services.model.cart

import com.solrivan.services.entities.cart.response.CartOrderResponseDto
import com.solrivan.services.model.order.Order

data class CartOrderResponse(override val success: Boolean,
                             override val data: Order?,
                             override val errors: List<String> = emptyList()): CbWrappedResponse<Order> {

        companion object {
                internal fun from(cartOrderResponseDto: CartOrderResponseDto, assetHost: String): CartOrderResponse {
                        // A null success flag is inferred from the data, so a DTO with no flag but
                        // an order counts as successful. Null errors become an empty list.
                        return CartOrderResponse(success = cartOrderResponseDto.success ?: (cartOrderResponseDto.data != null),
                                data = cartOrderResponseDto.data?.let { Order.from(it, assetHost) },
                                errors = cartOrderResponseDto.errors ?: emptyList()
                        )
                }
        }

}

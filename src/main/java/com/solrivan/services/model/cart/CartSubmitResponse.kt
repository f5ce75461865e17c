/*
 * Adapts a cart submit DTO into the CbWrappedResponse shape, passing its data through as-is and
 * running its errors through CBApiMessageHelper.
 */
package com.solrivan.services.model.cart

import com.solrivan.services.entities.cart.response.CartSubmitResponseData
import com.solrivan.services.entities.cart.response.CartSubmitResponseDto
import com.solrivan.services.model.CBApiMessageHelper

data class CartSubmitResponse(override val success: Boolean,
                              override val data: CartSubmitResponseData?,
                              override val errors: List<String> = emptyList()): CbWrappedResponse<CartSubmitResponseData> {

        companion object {
                internal fun from(cartSubmitResponse: CartSubmitResponseDto): CartSubmitResponse {
                        // A null success flag falls back to whether data is present: a null flag
                        // with non-null data gives true, and with null data gives false.
                        return CartSubmitResponse(
                                success = cartSubmitResponse.success ?: (cartSubmitResponse.data != null),
                                data = cartSubmitResponse.data,
                                errors = CBApiMessageHelper.updatedMessages( cartSubmitResponse.errors)
                        )
                }
        }
}

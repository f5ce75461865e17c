/*
 * Holds a cart-order reply decoded by kotlinx.serialization from capitalized JSON keys.
 */
package com.solrivan.services.entities.cart.response

import com.solrivan.services.entities.order.OrderDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, the Success and Data keys must be present even when null, while a
 * missing Errors key decodes as null.
 */
@Serializable
data class CartOrderResponseDto(
    @SerialName("Success")
    val success: Boolean?,
    @SerialName("Data")
    val data: OrderDto?,
    @SerialName("Errors")
    val errors: List<String>? = null
)

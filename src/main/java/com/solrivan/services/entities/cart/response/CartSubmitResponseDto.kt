/*
 * Models the cart-submit reply for kotlinx.serialization, mapping its capitalized JSON keys onto
 * Kotlin properties.
 */
package com.solrivan.services.entities.cart.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartSubmitResponseDto(
    @SerialName("Success")
    val success: Boolean?,
    @SerialName("Data")
    val data: CartSubmitResponseData?,
    @SerialName("Errors")
    val errors: List<String>? = null
)

/*
 * Serializable request body that identifies a cart line by its ID and carries the new quantity,
 * special instruction, optional options and an optional add-on product.
 */
package com.solrivan.services.entities.cart.request

import com.solrivan.services.entities.order.OptionDto
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault, used on the add-on field, is an experimental
 * kotlinx.serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UpdateCartItemRequest(
    val cartLineId: String,
    val quantity: Int,
    val specialInstruction: String,
    val options: List<OptionDto>? = null,
    // Left out of the output entirely when there is no add-on product
    @SerialName("AddOnProductRequest")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val addOnProduct: AddOnProductRequestDto? = null,
)

/*
 * Defines the body for adding a product to a cart, serialized with kotlinx.serialization, carrying
 * store and product ids, quantity, instructions, recipient, chosen options and an optional add-on
 * product.
 */
package com.solrivan.services.entities.cart.request

import com.solrivan.services.entities.order.OptionDto
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault is experimental serialization API; the add-on field
 * is written under the key AddOnProductRequest, not its property name.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class AddItemRequest(
    val storeProductId: String,
    val productChainId: String,
    val quantity: Int,
    val specialInstructions: String,
    val recipient: String,
    val catalogName: String,
    val storeId: String,
    val options: List<OptionDto>,
    // Left out of the output whenever it is null
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @SerialName("AddOnProductRequest")
    val addOnProduct: AddOnProductRequestDto? = null
)

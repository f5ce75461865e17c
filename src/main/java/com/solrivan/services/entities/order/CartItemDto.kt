/*
 * Describes one cart line as a serializable record whose properties map to PascalCase JSON keys
 * and carry nested product, price, option, return and add-on data.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, but lineOptions and trackingNumber have no default, so callers must
 * pass them, and with default Json settings decoding fails when either key is absent even though
 * an explicit null is accepted.
 */
@Serializable
data class CartItemDto(
    @SerialName("Id") val id: String? = null,
    @SerialName("Product") val product: ProductDto? = null,
    @SerialName("Quantity") val quantity: Int? = null,
    @SerialName("Price") val price: PriceDto? = null,
    @SerialName("Options") val options: String? = null,
    @SerialName("LineCost") val lineCost: Double? = null,
    @SerialName("OloBasketId") val oloBasketId: String? = null,
    @SerialName("OloBasketProductId") val oloBasketProductId: String? = null,
    @SerialName("Recipient") val recipient: String? = null,
    @SerialName("SpecialInstruction") val specialInstruction: String? = null,
    @SerialName("LineOptions") val lineOptions: List<OptionDto>?,
    @SerialName("TrackingNumber") val trackingNumber: String?,
    @SerialName("ReturnDetails") val returnDetails: ReturnDetailsDto? = null,
    @SerialName("AddOnProductDetails") val addOnProductDetails: AddOnProductDetailsDto? = null
)

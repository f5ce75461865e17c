/*
 * Holds a product's name, IDs, quantity and line cost, read from or written to JSON with
 * capitalized keys such as "LineCost".
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the JSON decodes as null instead of failing.
 */
@Serializable
data class AddOnProductDetailsDto(
    @SerialName("Name")
    val name: String? = null,
    @SerialName("ProductId")
    val productId: String? = null,
    @SerialName("StoreProductId")
    val storeProductId: String? = null,
    @SerialName("Quantity")
    val quantity: Int? = null,
    @SerialName("LineCost")
    val lineCost: Double? = null
)

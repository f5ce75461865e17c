/*
 * Holds one add-on product decoded from PascalCase JSON keys; decoding fails without the two
 * identifiers, while every other field falls back to a default.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing ListPrice decodes as 0.0, indistinguishable from a real zero price; Calories is kept
 * as text.
 */
@Serializable
data class AddOnProductDto(
    @SerialName("ProductChainId") val productChainId: String,
    @SerialName("StoreProductId") val storeProductId: String,
    @SerialName("Name") val name: String? = null,
    @SerialName("DisplayName") val displayName: String? = null,
    @SerialName("ShortDescription") val shortDescription: String? = null,
    @SerialName("Calories") val calories: String? = null,
    @SerialName("ImageUrl") val imageUrl: String? = null,
    @SerialName("ListPrice") val listPrice: Double = 0.0,
    @SerialName("CurrencySymbol") val currencySymbol: String? = null,
)

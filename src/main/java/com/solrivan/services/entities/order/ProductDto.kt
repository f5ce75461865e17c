/*
 * Describes one product entry as a kotlinx.serialization data class, mapping each Kotlin field to
 * a PascalCase JSON key through @SerialName. All fields are nullable, but only productVariantId
 * lacks a default, so decoding requires the "ProductVariantId" key, even if its value is null.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The quantity limits are typed as String rather than numbers, so callers must parse them, while
 * prices decode as Double and inventory as Int.
 */
@Serializable
data class ProductDto(
    @SerialName("SitecoreId") val sitecoreId: String? = null,
    @SerialName("ProductChainId") val productChainId: String? = null,
    @SerialName("StoreProductId") val storeProductId: String? = null,
    @SerialName("ProductVariantId") val productVariantId: String?,
    @SerialName("DisplayName") val displayName: String? = null,
    @SerialName("AvailableInventory") val availableInventory: Int? = null,
    @SerialName("CurrencySymbol") val currencySymbol: String? = null,
    @SerialName("ListPrice") val listPrice: Double? = null,
    @SerialName("AdjustedPrice") val adjustedPrice: Double? = null,
    @SerialName("ImageFilePath") val imageFilePath: String? = null,
    @SerialName("MinimumQuantity") val minimumQuantity: String? = null,
    @SerialName("MaximumQuantity") val maximumQuantity: String? = null,
    @SerialName("MinimumBasketQuantity") val minimumBasketQuantity: String? = null,
    @SerialName("MaximumBasketQuantity") val maximumBasketQuantity: String? = null,
    @SerialName("DetailLink") val detailLink: String? = null,
    @SerialName("CatalogName") val catalogName: String? = null,
    @SerialName("ProductVariantModel") val productVariantModel: String? = null
)

/*
 * Serializable line item that pairs a line id with a product id.
 */
package com.solrivan.services.entities.favorites

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations give the JSON keys "LineId" and "ProductId".
 */
@Serializable
data class UpdateFavoritesLineDto(
    @SerialName("LineId")
    val lineId: String,
    @SerialName("ProductId")
    val productId: String
)

/*
 * Holds the one product ID sent in a favorites update request, serialized under the key
 * "ProductId".
 */
package com.solrivan.services.entities.favorites.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateFavoritesRequestDto(
    @SerialName("ProductId")
    val productId: String,
)

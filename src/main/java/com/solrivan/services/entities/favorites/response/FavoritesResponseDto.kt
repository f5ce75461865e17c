/*
 * Models a favorites response as a product list plus optional display strings, each read from a
 * capitalized JSON key.
 */
package com.solrivan.services.entities.favorites.response

import com.solrivan.services.entities.menu.ProductDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization decodes a response that omits any key
 * instead of failing.
 */
@Serializable
data class FavoritesResponseDto(
    @SerialName("Background")
    val background: String? = null,
    @SerialName("CardDisplayType")
    val cardDisplayType: String? = null,
    @SerialName("Heading")
    val heading: String? = null,
    @SerialName("Padding")
    val padding: String? = null,
    @SerialName("Products")
    val products: List<ProductDto>? = null,
    @SerialName("TotalCardsInRow")
    val totalCardsInRow: String? = null
)

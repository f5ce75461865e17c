/*
 * Maps a response with a display type, a heading and an optional ProductDto list from capitalized
 * serial keys.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * upsellCards can be null as well as empty, so readers must handle both.
 */
@Serializable
data class MenuProductResponseDto(
    @SerialName("CardDisplayType")
    val cardDisplayType: String,
    @SerialName("Heading")
    val heading: String,
    @SerialName("UpsellCards")
    val upsellCards: List<ProductDto>?
)

/*
 * Serializable menu add-on section with header and headline text and an optional product list.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing AddOnProducts key decodes to null, not an empty list.
 */
@Serializable
data class AddOnProductsDataDto(
    @SerialName("Header") val header: String,
    @SerialName("Headline") val headline: String,
    @SerialName("AddOnProducts") val addOnProducts: List<AddOnProductDto>? = null
)

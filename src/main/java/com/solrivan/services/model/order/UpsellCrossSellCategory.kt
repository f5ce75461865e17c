/*
 * Serializable order model for an upsell or cross-sell category, with a name, image URL and detail
 * link, built from its DTO.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.UpsellCrossSellCategoryDto
import kotlinx.serialization.Serializable

@Serializable
data class UpsellCrossSellCategory(
    val categoryName: String,
    val imageUrl: String,
    val detailLink: String,
) {
    companion object {
        /**
         * Copies the three DTO fields by name; no conversion back to a DTO is defined.
         */
        internal fun from(dto: UpsellCrossSellCategoryDto): UpsellCrossSellCategory =
            UpsellCrossSellCategory(
                categoryName = dto.categoryName,
                imageUrl = dto.imageUrl,
                detailLink = dto.detailLink
            )
    }
}

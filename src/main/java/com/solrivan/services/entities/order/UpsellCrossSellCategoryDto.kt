package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * UpsellCrossSellCategoryDto class is used to define the structure of an upsell/cross-sell category
 * in the response
 */
@Serializable
data class UpsellCrossSellCategoryDto (
    @SerialName("CategoryName")
    val categoryName: String,
    @SerialName("ImageUrl")
    val imageUrl: String,
    @SerialName("DetailLink")
    val detailLink: String
)

/*
 * Serializable bundle of a product's details and modifiers, where add-on data defaults to null
 * when the input omits it.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

@Serializable
data class ProductDetailsDto(
    val Details: ProductDto,
    val Modifiers: ProductModifier,
    val AddOnProductsData: AddOnProductsDataDto? = null
)

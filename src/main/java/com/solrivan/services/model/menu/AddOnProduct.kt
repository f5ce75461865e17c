/*
 * Holds a serializable menu add-on product, built from its DTO by a companion factory that turns
 * missing text fields into empty strings.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.AddOnProductDto
import kotlinx.serialization.Serializable

@Serializable
data class AddOnProduct(
    val productChainId: String,
    val storeProductId: String,
    val name: String,
    val displayName: String,
    val shortDescription: String,
    val calories: String,
    val imageUrl: String?,
    val listPrice: Double,
    val currencySymbol: String,
) {
    companion object {
        /**
         * Only imageUrl stays nullable; a null name, displayName, shortDescription, calories or
         * currencySymbol becomes "", so null and blank text look alike afterwards.
         */
        internal fun from(dto: AddOnProductDto) = AddOnProduct(
            productChainId = dto.productChainId,
            storeProductId = dto.storeProductId,
            name = dto.name ?: "",
            displayName = dto.displayName ?: "",
            shortDescription = dto.shortDescription ?: "",
            calories = dto.calories ?: "",
            imageUrl = dto.imageUrl,
            listPrice = dto.listPrice,
            currencySymbol = dto.currencySymbol ?: "",
        )
    }
}

/*
 * Converts an optional order DTO into a serializable add-on product, giving null when the DTO or
 * either product identifier is missing.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.AddOnProductDetailsDto
import kotlinx.serialization.Serializable

@Serializable
data class AddOnProductDetails(
    val name: String,
    val productId: String,
    val storeProductId: String,
    val lineCost: Double,
) {
    companion object {
        internal fun from(dto: AddOnProductDetailsDto?): AddOnProductDetails? {
            if (dto == null) {
                return null
            }
            return AddOnProductDetails(
                name = dto.name ?: "",
                productId = dto.productId ?: return null,
                storeProductId = dto.storeProductId ?: return null,
                lineCost = dto.lineCost ?: 0.0,
            )
        }
    }
}

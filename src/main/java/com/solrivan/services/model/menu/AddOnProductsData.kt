/*
 * Wraps an optional transfer object as the serializable menu model, passing each add-on entry
 * through AddOnProduct.from.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.AddOnProductsDataDto
import kotlinx.serialization.Serializable

@Serializable
data class AddOnProductsData(
    val header: String,
    val headline: String,
    val addOnProducts: List<AddOnProduct>,
) {
    companion object {
        internal fun from(dto: AddOnProductsDataDto?): AddOnProductsData? = dto?.let {
            // A null dto gives null, and a null product list becomes an empty list.
            AddOnProductsData(it.header, it.headline, it.addOnProducts?.map { product -> AddOnProduct.from(product) }.orEmpty())
        }
    }
}

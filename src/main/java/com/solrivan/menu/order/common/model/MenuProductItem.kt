/*
 * Wraps a menu product as a MenuItem whose id is the product's id.
 */
package com.solrivan.menu.order.common.model

import com.solrivan.services.model.menu.Product

data class MenuProductItem(
    val product: Product,
) : MenuItem {
    override val id: String
        get() = product.id
}

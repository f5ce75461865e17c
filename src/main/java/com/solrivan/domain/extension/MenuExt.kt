/*
 * Maps each ProductCatalog to its title and order-confirmation string resources, and picks a
 * catalog from a menu id.
 */
package com.solrivan.domain.extension

import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.strings.R

val ProductCatalog.titleRes: Int
    get() =
        when (this) {
            ProductCatalog.EAT_CATALOG -> R.string.product_catalog_title_eat
            ProductCatalog.CATER_CATALOG -> R.string.product_catalog_title_cater
        }

val ProductCatalog.orderIdRes: Int
    get() =
        when (this) {
            ProductCatalog.EAT_CATALOG -> R.string.order_confirm_id_eat
            ProductCatalog.CATER_CATALOG -> R.string.order_confirm_id_cater
        }

fun ProductCatalog.Companion.fromMenuId(menuId: String): ProductCatalog {
    // Case-sensitive substring match, so "lunch-cater-2" gives CATER_CATALOG while "Cater" falls
    // back to EAT_CATALOG.
    if (menuId.contains("cater")) {
        return ProductCatalog.CATER_CATALOG
    }
    return ProductCatalog.EAT_CATALOG
}

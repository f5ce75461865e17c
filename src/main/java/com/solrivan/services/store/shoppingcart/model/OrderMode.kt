/*
 * Resolves each order mode to the mode string used for a given product catalog.
 */
package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.model.menu.ProductCatalog

/**
 * caterMode defaults to eatMode, so PICKUP and CURBSIDE give the same string for both catalogs.
 */
enum class OrderMode(private val eatMode: String, private val caterMode: String = eatMode) {
    PICKUP(eatMode = "pickup"),
    CURBSIDE(eatMode = "curbside"),
    DELIVERY(eatMode = "dispatch", caterMode = "dispatch");

    internal fun getMode(catalog: ProductCatalog) = when (catalog) {
        ProductCatalog.EAT_CATALOG -> eatMode
        ProductCatalog.CATER_CATALOG -> caterMode
    }
}

/*
 * Picks which of a location's menu ids applies to a catalog; the when needs no else, so it covers
 * every ProductCatalog value.
 */
package com.solrivan.services.util

import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.ProductCatalog

fun Location.getMenuId(catalog: ProductCatalog): String =
    when (catalog) {
        ProductCatalog.EAT_CATALOG -> menuId
        ProductCatalog.CATER_CATALOG -> cateringMenuId
    }

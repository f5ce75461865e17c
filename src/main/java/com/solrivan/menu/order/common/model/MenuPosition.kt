/*
 * Holds an optional catalog plus three optional category names, all defaulting to null.
 */
package com.solrivan.menu.order.common.model

import com.solrivan.services.model.menu.ProductCatalog

data class MenuPosition(
    val catalog: ProductCatalog? = null,
    val categoryName: String? = null,
    val categorySecondary: String? = null,
    val categoryTertiary: String? = null,
)

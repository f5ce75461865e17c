/*
 * Bundles fixed inputs (resources, optional selections keyed by Long, optional add-on string,
 * product) with reassignable working state for one product.
 */
package com.solrivan.menu.itemdetail.common.model

import android.content.res.Resources

import com.solrivan.services.model.menu.ModifierOptionGroup
import com.solrivan.services.model.menu.Product

/**
 * Price defaults to the product's list price; the four var fields can be reassigned after
 * construction.
 */
internal class ModifierTotalScope(
    val resources: Resources,
    val selections: Map<Long, Set<Long>>?,
    val addOnSelection: String?,
    val product: Product,
    var price: Double = product.listPrice,
    var isModifierSides: Boolean = false,
    var topLevelGroups: List<ModifierOptionGroup>? = null,
    var primaryModifierOptionId: Long? = null,
)

/*
 * Serializable wrapper for a product's modifier option groups, where a missing list defaults to
 * null rather than empty.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

@Serializable
data class ProductModifier(
    val productModifiers: List<ProductModifierOptionsGroup>? = null
)

/*
 * Serializable description of one group of modifier options for a product, with its selection
 * rules, sort position and optional option and metadata lists.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

/**
 * Only the two list properties have defaults, so decoding input that omits them yields null rather
 * than failing; every other property must be present.
 */
@Serializable
data class ProductModifierOptionsGroup(
    val optionGroupId: Long,
    val chainId: Long,
    val description: String,
    val mandatory: Boolean,
    val supportsChoiceQuantities: Boolean,
    val choiceQuantityIncrement: Int,
    val explanationText: String?,
    val sortOrder: Int,
    val productModifierOptionMetaDatas: List<ProductModifierOptionMetaData>? = null,
    val productModifierOptions: List<ProductModifierOption>? = null
)

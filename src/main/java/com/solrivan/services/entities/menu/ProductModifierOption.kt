/*
 * Describes one modifier option, which can nest further option groups and carries a selection flag
 * that defaults to false.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

/**
 * The last two properties have defaults, so kotlinx.serialization decoding accepts input that
 * omits them.
 */
@Serializable
data class ProductModifierOption(
    val optionId: Long,
    val optionGroupId: Long,
    val chainId: Long,
    val optionName: String,
    val optionImagePath: String,
    val isDefault: Boolean,
    val cost: Double,
    val adjustsParentCalories: Boolean,
    val adjustsParentPrice: Boolean?,
    val sortOrder: Int,
    val parentOptionId: String,
    val basecalories :Double,
    val productModifierOptionsGroup: List<ProductModifierOptionsGroup>? = null,
    val isSelected:Boolean = false
)

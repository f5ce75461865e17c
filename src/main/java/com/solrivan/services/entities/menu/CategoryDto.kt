/*
 * Models a menu category for kotlinx.serialization, recursively nesting products and subcategories
 * into a tree.
 */
package com.solrivan.services.entities.menu

import kotlinx.serialization.Serializable

/**
 * Only Products and Categories may be absent when decoding, becoming null; every other field is
 * required.
 */
@Serializable
data class CategoryDto(
    val Image: Image,
    val SitecoreId: String,
    val CategoryContentPageName: String,
    val CategoryContentPagePath: String,
    val Slug: String,
    val Name: String,
    val DisplayName: String,
    val Description: String,
    val SortOrder: Int,
    val IsActive: Boolean,
    val Products: List<ProductDto>? = null,
    val Categories: List<CategoryDto>? = null
)

/*
 * Converts a CategoryDto into a serializable tree of menu categories, where each node holds its
 * nested subcategories and products, and resolves media against an asset host.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.CategoryDto
import com.solrivan.services.model.Media
import kotlinx.serialization.Serializable

/**
 * Because categories and products have default empty lists, serialized input that omits them still
 * decodes.
 */
@Serializable
data class MenuCategory(
    val id: String,
    val name: String,
    val displayName: String,
    val pageName: String,
    val itemDescription: String,
    val media: Media,
    val sortOrder: Int,
    val isActive: Boolean,
    val categories: List<MenuCategory> = emptyList(),
    val products: List<Product> = emptyList(),
) {
    companion object {
        /**
         * Recurses into subcategories using the same assetHost. A null Categories or Products list
         * becomes an empty list. Each product goes through Product.from with null and false as its
         * second and fourth arguments.
         */
        internal fun from(category: CategoryDto, assetHost: String): MenuCategory = MenuCategory(
            id = category.SitecoreId,
            name = category.Name,
            displayName = category.DisplayName,
            pageName = category.CategoryContentPageName,
            itemDescription = category.Description,
            media = Media.from(category.Image, assetHost),
            sortOrder = category.SortOrder,
            isActive = category.IsActive,
            categories = category.Categories?.map { it.let { from(category = it, assetHost = assetHost) } } ?: emptyList(),
            products = category.Products?.map { it.let { product -> Product.from(product, null, assetHost, false) } } ?: emptyList(),
        )
    }
}

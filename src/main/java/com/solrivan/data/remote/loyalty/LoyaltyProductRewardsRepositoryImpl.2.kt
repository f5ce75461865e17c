package com.solrivan.data.remote.loyalty

import com.solrivan.services.model.menu.MenuCategory
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.Product

// Maps the products of this category and, recursively, of all its sub-categories, skipping null results.
internal fun <T: Any> MenuCategory?.flatMapProducts(mapper: (Product) -> T?): List<T> {
    val products = this?.products?.mapNotNull(mapper) ?: emptyList()
    val subCategoryProducts = this?.categories?.flatMap { category -> category.flatMapProducts(mapper) } ?: emptyList()

    // This category's own products come first, then each sub-category's products in order.
    return products + subCategoryProducts
}

/**
 * Returns null when no top-level category has this id; with duplicate ids the first match wins.
 */
internal fun MenuTopLevel.categoryById(categoryId: String) = categories.firstOrNull { it.id == categoryId }

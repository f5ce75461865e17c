/*
 * Finds the first product matching a predicate by walking a store menu's categories in order,
 * searching each category's subcategories depth-first.
 */
@file:JvmName("StoreMenuKt")

package com.solrivan.domain.observer.menu

import com.solrivan.services.model.menu.MenuCategory
import com.solrivan.services.model.menu.Product

fun StoreMenu.firstProductOrNull(predicate: (Product) -> Boolean): Product? =
    allCategories().firstProductOrNull(predicate)

fun StoreMenu.allCategories(): List<MenuCategory> =
    when(this) {
        is StoreMenu.MixedCart -> eatMenu.categories + caterMenu.categories
        is StoreMenu.SingleMenuCart -> menu.categories
    }

fun List<MenuCategory>.firstProductOrNull(
    predicate: (Product) -> Boolean
): Product? {
    // The return inside forEach leaves the whole function on the first match, and an empty list
    // falls through to null.
    forEach { category ->
        val product = category.firstProductOrNull(predicate)
        if (product != null) return product
    }
    return null
}

// Checks the category's own products before descending into its subcategories.
fun MenuCategory.firstProductOrNull(
    predicate: (Product) -> Boolean
): Product? =
    products.firstOrNull(predicate)
        ?: categories.firstProductOrNull(predicate)

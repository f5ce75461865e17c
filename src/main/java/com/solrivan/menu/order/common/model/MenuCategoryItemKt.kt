@file:JvmName("MenuCategoryItemKt")

package com.solrivan.menu.order.common.model

import com.solrivan.services.model.menu.MenuCategory

// Flatten the provided category and its sub-categories (according to sort) and remove any duplicate IDs, keeping the first instance.
fun MenuCategory.toMenuCategoryDetailItems(): List<MenuItem> =
    (products.map { MenuProductItem(it) } + categories.sortedBy { it.sortOrder }.flatMap {
        // Recursive: each subcategory is followed by its own flattened items. distinctBy keeps
        // direct products over nested duplicates.
        val item = MenuCategoryItem.from(it)
        listOf(item) + item.items
    }).distinctBy { it.id }

/*
 * A tab shows either one category or All, which covers every category.
 */
package com.solrivan.menu.order.common.model

sealed interface MenuCategoryTabItem {
    data class Category(val category: MenuCategoryItem) : MenuCategoryTabItem
    data class All(val categories: List<MenuCategoryItem>) : MenuCategoryTabItem
}

/*
 * A category that is itself a MenuItem, so it can sit beside products in one flat list.
 */
package com.solrivan.menu.order.common.model

import com.solrivan.services.model.menu.MenuCategory

data class MenuCategoryItem(
    override val id: String,
    val displayName: String,
    val imageSrc: String?,
    val name: String,
    val description: String,
    val pageName: String,
    val items: List<MenuItem>
) : MenuItem {
    companion object {
        /**
         * items lists the category's products first, then each sub-category by sortOrder followed
         * by its own items, keeping only the first entry for each id.
         */
        fun from(category: MenuCategory) = MenuCategoryItem(
            id = category.id,
            displayName = category.displayName,
            imageSrc = category.media.thumbnailUrl,
            name = category.name,
            description = category.itemDescription,
            pageName = category.pageName,
            items = category.toMenuCategoryDetailItems()
        )
    }

}

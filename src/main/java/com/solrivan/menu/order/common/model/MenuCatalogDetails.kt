/*
 * Builds one screen model from a MenuState and a ProductCatalog. from takes categories from the
 * loaded menu, or from the previous menu while loading again, and derives the loading flags from
 * the state type. The tabs always begin with an All tab holding every category.
 */
package com.solrivan.menu.order.common.model

import com.solrivan.domain.extension.titleRes
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.menu.MenuState

data class MenuCatalogDetails(
    val catalog: ProductCatalog,
    val titleRes: Int = catalog.titleRes,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isFailure: Boolean = false,
    val categoryTabs: List<MenuCategoryTabItem> = emptyList<MenuCategoryTabItem>()
) {
    companion object {
        fun from(menuState: MenuState, catalog: ProductCatalog) : MenuCatalogDetails=  with(menuState) {
            // A Loading state with no previous menu, a Failure, or any other state gives an empty
            // list.
            val categories = when (this) {
                is MenuState.MenuLoaded -> menu.categories
                is MenuState.Loading -> previousMenu?.categories ?: emptyList()
                else -> emptyList()
            }.map { MenuCategoryItem.from(it) }

            // At most one of isLoading and isRefreshing is true, and only for Loading:
            // previousMenu decides which one.
            return@with MenuCatalogDetails(
                catalog = catalog,
                isLoading = this is MenuState.Loading && previousMenu == null,
                isRefreshing = this is MenuState.Loading && previousMenu != null,
                isFailure = this is MenuState.Failure,
                categoryTabs = listOf(MenuCategoryTabItem.All(categories))
                            + categories.map { MenuCategoryTabItem.Category(it) }
            )
        }
    }
}

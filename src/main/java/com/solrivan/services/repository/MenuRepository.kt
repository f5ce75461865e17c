/*
 * Declares suspending menu lookups that each return a CBResult: a menu's top-level categories, the
 * products of one category page, a single product's details, and upsell items. Every lookup except
 * the upsell one is scoped by a ProductCatalog.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.menu.MenuCategory
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog

interface MenuRepository {
    suspend fun getMenuCategoryProducts(
        menuId: String,
        catalog: ProductCatalog,
        categoryContentPageName: String
    ): CBResult<List<MenuCategory>>

    suspend fun getTopLevelMenuCategories(
        menuId: String,
        catalog: ProductCatalog
    ): CBResult<MenuTopLevel>

    suspend fun getProductDetails(storeProductId: String, catalog: ProductCatalog): CBResult<Product>

    suspend fun getUpsellItems(
        dataSource: String,
        menuId: String,
        cateringMenuId: String,
    ): CBResult<List<Product>>
}

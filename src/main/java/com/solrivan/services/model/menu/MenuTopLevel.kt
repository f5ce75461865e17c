/*
 * Groups a store menu's categories and optional extras under one catalog.
 */
package com.solrivan.services.model.menu

data class MenuTopLevel(
    val storeMenuId: String,
    val catalog: ProductCatalog,
    val categories: List<MenuCategory>,
    val extras: MenuExtras?,
)

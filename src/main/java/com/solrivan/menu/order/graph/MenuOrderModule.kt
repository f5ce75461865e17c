package com.solrivan.menu.order.graph

import com.solrivan.menu.categories.getMenuCategoriesModule
import com.solrivan.menu.order.common.getMenuOrderModule
import com.solrivan.menu.selectstore.getMenuSelectStoreModule
import org.koin.core.module.Module

/**
 * Koin modules for the order graph's screens, returned together so a single call can register them
 * all.
 */
fun getMenuOrderModules(): Array<Module> {
    return arrayOf(
        getMenuCategoriesModule(),
        getMenuOrderModule(),
        getMenuSelectStoreModule(),
    )
}

/*
 * Gathers the Koin modules of the menu ordering flow into one array. The getter builds a new
 * array, calling both factory functions, on every read.
 */
package com.solrivan.menu.order.graph

import com.solrivan.menu.categories.menuCategoriesModule
import com.solrivan.menu.categorydetails.getCategoryDetailsModule
import com.solrivan.menu.order.common.menuOrderModule
import com.solrivan.menu.selectstore.getMenuSelectStoreModule
import org.koin.core.module.Module

val menuOrderModules: Array<Module>
    get() = arrayOf(
        menuCategoriesModule,
        menuOrderModule,
        getMenuSelectStoreModule(),
        getCategoryDetailsModule(),
    )

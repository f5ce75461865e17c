/*
 * Gathers the common, detail, options and pickup-time Koin modules of the menu item feature into
 * one array; the getter builds a new array on every read.
 */
package com.solrivan.menu.itemdetail.graph

import com.solrivan.menu.itemdetail.common.menuItemCommonModule
import com.solrivan.menu.itemdetail.options.menuItemOptionsModule
import com.solrivan.menu.itemdetail.pickuptime.menuPickupTimeModule
import com.solrivan.menu.itemdetail.ui.menuItemDetailModule
import org.koin.core.module.Module

val menuItemModules: Array<Module>
    get() = arrayOf(
    menuItemCommonModule,
    menuItemDetailModule,
    menuItemOptionsModule,
    menuPickupTimeModule
)

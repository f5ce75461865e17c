/*
 * Groups this feature's Koin modules into one array, holding only the UI module.
 */
package com.solrivan.selectlocation.graph

import com.solrivan.selectlocation.ui.selectLocationUiModule
import org.koin.core.module.Module

val selectLocationModules: Array<Module> = arrayOf(
    selectLocationUiModule
)

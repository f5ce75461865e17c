package com.solrivan.selectlocation.graph

import com.solrivan.selectlocation.ui.selectLocationUiModule
import org.koin.core.module.Module

/**
 * All Koin modules this feature needs, here only the UI module.
 */
fun getSelectLocationModules(): Array<Module> = arrayOf(
    selectLocationUiModule
)
